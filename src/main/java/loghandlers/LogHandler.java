package loghandlers;

/** A line-oriented log sink, such as the file log. */
public interface LogHandler {
    void info(Object message);
}
