package cn.galvilio.libs.common;

/**
 * An error carried with an event: a message and the exception behind it.
 */
public class ICAFError {
    private final String message;
    private final Throwable cause;

    public ICAFError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public static ICAFError createWithError(Throwable e) {
        return new ICAFError(e == null ? null : e.getMessage(), e);
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "ICAFError{" + message + '}';
    }
}
