/*
 * Checked exception that carries a message together with the underlying parse failure.
 */
package cn.ixtato.exception;

/** 接口数据解析失败。 */
public class CntvException extends Exception {
	public CntvException(String message, Throwable cause) {
		super(message, cause);
	}
}
