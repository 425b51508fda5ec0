/*
 * Adapts the SLF4J Logger interface so that a subclass only has to implement logMessage. Each
 * public level method checks the matching isXxxEnabled flag first. It then goes through one of
 * three private helpers that pack the arguments into an array and split off any throwable. The
 * name lives in a protected field that subclasses set, and deserialization swaps the instance for
 * the one LoggerRegistry holds under that name.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.event.Level;

public abstract class AbstractLoggerAdapter implements Logger, Serializable {

	private static final long serialVersionUID = -2529255052481744503L;
	/**
	 * Returned by getName and used by readResolve for the lookup; it stays null unless a subclass
	 * assigns it.
	 */
	protected String name;

	// A trailing Throwable is passed as the throwable, not as a format argument.
	private void logWithArgs(Level logLevel, Marker marker, String msg, Object arg1, Object arg2) {
		// For example trace("a {}", x, ex) logs args [x] with ex as the throwable, while trace("a
		// {} {}", x, y) logs args [x, y] with no throwable.
		if (arg2 instanceof Throwable) {
			Object[] args = new Object[1];
			args[0] = arg1;
			logMessage(logLevel, marker, msg, args, (Throwable) arg2);
		} else {
			Object[] args = new Object[2];
			args[0] = arg1;
			args[1] = arg2;
			logMessage(logLevel, marker, msg, args, null);
		}
	}

	private void logWithThrowable(Level logLevel, Marker marker, String msg, Throwable throwable) {
		// Passes no argument array at all; error(String) and trace(String) also arrive here, with
		// a null throwable.
		logMessage(logLevel, marker, msg, (Object[]) null, throwable);
	}

	private void logWithArg(Level logLevel, Marker marker, String msg, Object arg) {
		logMessage(logLevel, marker, msg, new Object[]{arg}, null);
	}

	@Override
	public void error(String msg, Throwable throwable) {
		if (isErrorEnabled()) {
			logWithThrowable(Level.ERROR, null, msg, throwable);
		}
	}

	@Override
	public void trace(String format, Object arg1, Object arg2) {
		if (isTraceEnabled()) {
			logWithArgs(Level.TRACE, null, format, arg1, arg2);
		}
	}

	@Override
	public void trace(String msg, Throwable throwable) {
		if (isTraceEnabled()) {
			logWithThrowable(Level.TRACE, null, msg, throwable);
		}
	}

	@Override
	public void error(String msg) {
		if (isErrorEnabled()) {
			logWithThrowable(Level.ERROR, null, msg, null);
		}
	}

	@Override
	public void trace(String msg) {
		if (isTraceEnabled()) {
			logWithThrowable(Level.TRACE, null, msg, null);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void trace(String format, Object arg) {
		if (isTraceEnabled()) {
			logWithArg(Level.TRACE, null, format, arg);
		}
	}

	// Deserialized instances are replaced by the registered logger of the same name.
	protected Object readResolve() throws ObjectStreamException {
		Logger logger = LoggerFactory.getLogger(getName());
		return logger;
	}

	protected abstract void logMessage(Level level, Marker marker, String format, Object[] options, Throwable throwable);

}
