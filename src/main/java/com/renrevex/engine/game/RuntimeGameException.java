/*
 * Unchecked exception for engine failures, such as an entity class that cannot be loaded, so
 * callers need not declare it.
 */
package com.renrevex.engine.game;

public class RuntimeGameException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RuntimeGameException(String message) {
		super(message);
	}
	
	public RuntimeGameException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public RuntimeGameException(Throwable cause) {
		super(cause);
	}
}
