/*
 * Builds the report controller. After the base constructor runs, it binds the data source to the
 * provider, syncs it, then asks the provider to refresh.
 */
package app.measure;

import app.bodyindex.BodyIndexConfig;
import app.bodyindex.Controller;
import app.bodyindex.DataSource;
import app.bodyindex.RangeProvider;

public class ReportController extends Controller {

	public ReportController(DataSource dataSource, BodyIndexConfig config, RangeProvider renderer) {
		super(dataSource, config,renderer);
		dataSource.bindProvider(renderer);
		dataSource.syncProvider(renderer);
		renderer.refresh();
	}

}
