/*
 * Bundles a functional page's config, its mini app info and its i18n string into an Artifact, and
 * exposes the three constructor arguments unchanged as read-only properties.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.arch.artifact.Artifact
import com.zenlanex.smart.gzlminiapp.core.bean.FunctionalPageConfigBean
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

class FunctionalPageArtifact(
    functionConfig: FunctionalPageConfigBean,
    functionAppInfo: MiniAppInfo,
    functionAppI18n: String,
) : Artifact {
    val pageConfig: FunctionalPageConfigBean = functionConfig

    val appInfo: MiniAppInfo = functionAppInfo

    val appI18n: String = functionAppI18n
}
