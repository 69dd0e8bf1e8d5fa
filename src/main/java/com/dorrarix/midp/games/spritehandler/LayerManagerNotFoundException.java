/*
 * Unchecked exception that carries a message, so code that throws it need not declare it.
 */
package com.dorrarix.midp.games.spritehandler;

class LayerManagerNotFoundException extends RuntimeException {

	/**
	 * @param message
	 */
	public LayerManagerNotFoundException(String message) {
		super(message);
	}
}
