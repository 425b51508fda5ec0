/*
 * Holds one mini app's loaded i18n data along with its id, version, language, source file path and
 * whether it came from cache. Equality, hashing and the string form each cover all six constructor
 * values, so two instances match only when every value agrees.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.arch.artifact.Artifact

class FunctionAppI18nArtifact(val miniAppId: String, private val version: String?, val language: String, private val filePath: String, val i18nData: JSONObject, val isCache: Boolean) : Artifact {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FunctionAppI18nArtifact) {
            return false
        }
        if (miniAppId != other.miniAppId) {
            return false
        }
        // A null version equals only another null version.
        if (version != other.version) {
            return false
        }
        if (language != other.language) {
            return false
        }
        if (filePath != other.filePath) {
            return false
        }
        if (i18nData != other.i18nData) {
            return false
        }
        return isCache == other.isCache
    }

    override fun hashCode(): Int {
        // A null version hashes as 0 and isCache adds 1 or 0, so instances differing only in
        // isCache hash exactly 1 apart.
        return ((((miniAppId.hashCode() * 31 + (if (version == null) 0 else version.hashCode())) * 31 + language.hashCode()) * 31 + filePath.hashCode()) * 31 + i18nData.hashCode()) * 31 + if (isCache) 1 else 0
    }

    override fun toString(): String {
        return "FunctionAppI18nArtifact(miniAppId=" + miniAppId + ", version=" + version + ", language=" + language + ", filePath=" + filePath + ", i18nData=" + i18nData + ", isCache=" + isCache + ")"
    }
}
