/*
 * Each call returns a new ConfigState that is not enabled (the state's default).
 */
package unnamed

private object DefaultConfigProvider : () -> ConfigState {
    override fun invoke(): ConfigState = ConfigState(false)
}
