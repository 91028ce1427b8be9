/*
 * Holds the directory under which DatabaseManager.init creates and opens database files.
 */
package app.db;

public class DatabaseConfig {
	
	public String basePath;	
}
