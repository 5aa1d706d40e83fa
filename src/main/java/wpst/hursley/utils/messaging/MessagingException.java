package wpst.hursley.utils.messaging;

/**
 * Signals a missing reply in request and reply exchanges.
 */
public class MessagingException extends Exception {

	/**
	 * Constructor for MessagingException.
	 */
	public MessagingException() {
		super();
	}

	/**
	 * Constructor for MessagingException.
	 */
	public MessagingException(String arg0) {
		super(arg0);
	}
}
