/*
 * The exposure counter of one page's scene lists, as the recommend exposure service hands it out
 * (SceneRecommendExposureService.getExposureApi) and takes it back when it reports an item.
 */
package com.calverex.smart.scene.business.interfaces

import com.calverex.smart.homepage.exposure.api.ItemViewReporterApi

interface SceneListViewExposureApi : ItemViewReporterApi
