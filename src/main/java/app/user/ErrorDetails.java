/*
 * Holds an error's code, message and cause, all set once by the constructor; getDescription
 * reports the code rather than the message, and getCause returns the stored throwable.
 */
package app.user;

import app.model.Failure;

/**
 * Immutable representation of server or backend error.
 */
public final class ErrorDetails implements Failure
{
	private String code;
	private String message;
	private Throwable cause;
	
	
	protected ErrorDetails(final String code, final String message, final Throwable cause)
	{
		this.code = code;
		this.message = message;
		this.cause = cause;
	}

	@Override
	public final String getDescription()
	{
		return code;
	}

	@Override
	public final Throwable getCause()
	{
		return cause;
	}

	
}
