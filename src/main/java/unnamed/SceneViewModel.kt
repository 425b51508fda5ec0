/*
 * The ViewModel of the scene create/edit screens, which createViewModel hands out for the normal
 * scheme; NoGatewaySceneViewModel is its variant for homes without a gateway.
 */
package unnamed

import androidx.lifecycle.ViewModel

open class SceneViewModel : ViewModel()

class NoGatewaySceneViewModel : SceneViewModel()
