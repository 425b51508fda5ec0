/*
 * One configuration of a value-added service as its settings list shows it: the configuration,
 * named by its service code ("security_code", "nl_mc_config", ...), and its status (1 set, -1 not
 * set).
 */
package unnamed

class ConfigItem(val config: Config, val status: Int) {
    class Config(val configName: String)
}
