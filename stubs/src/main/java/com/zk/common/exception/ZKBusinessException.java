// Stand-in for the platform's business exception (com.zk.common.exception.ZKBusinessException).
package com.zk.common.exception;

public class ZKBusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ZKBusinessException(String message) {
		super(message);
	}

	public ZKBusinessException(Throwable cause) {
		super(cause);
	}
}
