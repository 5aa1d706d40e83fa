package wpst.hursley.utils.trace;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Trace {
	/**
	 * Starts at 0, so only level-0 traces print until TRACELEVEL is read or setTrace is called.
	 */
	private static int        traceLevel=0;
	public static Trace trace;
	
	static {
				trace = new Trace();		
	}
	
	private Trace() {
		
		
		try  {
			// The resource name is resolved relative to this class's package, not the working
			// directory.
			InputStream is = Trace.class.getResourceAsStream("TRACELEVEL");
			// a missing resource is handled like a read error
			if (is == null)
				throw new IOException("TRACELEVEL resource not found");

			Properties traceInput = new Properties();
			traceInput.load(is);
			is.close();
			String traceLevelStr = traceInput.getProperty("TRACELEVEL");
			// A file without a TRACELEVEL key leaves the level at 0; a non-numeric value is handled
			// like a read error.
			if (traceLevelStr != null)
				traceLevel = Integer.parseInt(traceLevelStr);

	    System.out.println("wpst.hursley.utils.Trace: Level set to " +traceLevel);
		}

		catch (IOException | NumberFormatException ioe){
			System.err.println("wpst.hursley.utils.Trace: Error Reading TRACEFLAG File "+ioe);
			System.err.println("wpst.hursley.utils.Trace: Tracing set to 0");
			traceLevel=0;
			ioe.printStackTrace();

		}
	}


/** 
*Trace method
* @param message - the string to be printed
* @param level int - if overall trace level is at least this level, this trace will be printed
* @param o Object - the object who's classname will be printed
*/


	

	public static void printTrace(String message, int level, Object o) {
		// Lower levels are more important: a trace at level 2 prints when the overall level is 2
		// or more.
		if ((level<=traceLevel) ) {
			// The object must not be null, since its class name is printed.
			System.out.println(o.getClass().getName() +": "+ message);
		}
		o=null;
		
	}

	
	/**
	 * This is a synchronised method that can be used to set the Trace level of the application
	 * @param newTraceLevel integer value - must be between 0 and 5
	 * @throws TraceException exception raised if the tracelevel specified is not between 0 and 5
	 */
	 public static synchronized void setTrace (int newTraceLevel) throws TraceException {
		 
		 // Only 0 to 5 inclusive is accepted; the current level is kept on failure.
		 if ((newTraceLevel >=0) && (newTraceLevel <= 5)) {
				traceLevel=newTraceLevel;
			System.out.println("wpst.hursley.utils.Trace: Tracing set to level "+ getTracelevel());
		}
		else {
				throw new TraceException("Invalid TraceLevel - Must be integer value between 0 and 5");
				}
		 }

	public static int getTracelevel() {
			return traceLevel;
	}

	public static boolean isTraceOn() {
			return traceLevel > 0;
	}

	}
