/*
 * Each call returns a new ConfigState built with its default constructor values.
 */
package unnamed

private object DefaultConfigProvider : () -> ConfigState {
    override fun invoke(): ConfigState = ConfigState()
}
