/*
 * The view of a small scene card: the scene's icon and name. A tap goes to the page's card
 * click, which opens the scene.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.ui.ICardActionController

class SceneController(type: Int, controller: ICardActionController, editMode: Boolean) :
    SimpleCardController(type, controller, editMode)
