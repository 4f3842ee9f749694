package unnamed;

/**
 * Contract for objects that supply a log tag and a logger.
 */
public interface LogProvider {
    String getTag();
    org.slf4j.aux getLogger();
}
