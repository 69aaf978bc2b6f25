/* Stand-in for the Talend commons library (org.talend.commons.exception.BusinessException): a checked error of the
   business rules, carrying a message key and its arguments for the messages bundle. */
package org.talend.commons.exception;

public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    private String key;

    private Object[] args;

    public BusinessException() {
        super();
    }

    public BusinessException(String key) {
        super(key);
        this.key = key;
    }

    public BusinessException(String key, Object... args) {
        super(key);
        this.key = key;
        this.args = args;
    }

    public BusinessException(String key, Throwable cause) {
        super(key, cause);
        this.key = key;
    }

    public BusinessException(Throwable cause, String key, Object... args) {
        super(key, cause);
        this.key = key;
        this.args = args;
    }

    public BusinessException(Throwable cause) {
        super(cause);
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }
}
