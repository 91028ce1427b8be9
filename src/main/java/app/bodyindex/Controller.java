package app.bodyindex;

/**
 * Ties a report's data source, index configuration and range provider together.
 */
public class Controller {
    public final DataSource dataSource;
    public final BodyIndexConfig config;
    public final RangeProvider rangeProvider;

    public Controller(DataSource dataSource, BodyIndexConfig config, RangeProvider rangeProvider) {
        this.dataSource = dataSource;
        this.config = config;
        this.rangeProvider = rangeProvider;
    }
}
