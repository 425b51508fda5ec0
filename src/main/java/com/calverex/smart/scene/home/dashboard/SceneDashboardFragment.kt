/*
 * The scene dashboard page that the scene service keeps while one is shown, and destroys with the
 * service.
 */
package com.calverex.smart.scene.home.dashboard

import androidx.fragment.app.Fragment

class SceneDashboardFragment : Fragment()
