package wpst.hursley.utils.trace;

/**
 * This is a simple exception class that should be thrown when attempted tracelevel changes are inccorect
 */
public class TraceException extends Exception {
	
	public TraceException() {
		super();
	}
	
	/**
	 * The message describes which tracelevel change was rejected.
	 */
	public TraceException(String arg0) {
		super(arg0);
	}
}
