/*
 * Turns a search keyword into a deduplicated list of small-category ids. Callers go through
 * loadMatchedCategoryIds, which delegates to one shared helper. The helper uses preloaded
 * sharedCategoryData when it is present; otherwise it fetches the category tree through the
 * activator SDK and suspends until a callback resumes it. Either data set is parsed into a raw
 * map, searched for exact matches at the tertiary-leaf level, and flattened to ids. The companion
 * also holds a filter that splits a keyword on whitespace, then scores and ranks lists of
 * scoreable category entries.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class CategorySearchHelper private constructor() {

    /**
     * Both branches run the same parse, search and dedupe steps, and only the data source differs.
     * A failed fetch resumes with an empty list, which simply produces no ids.
     */
    suspend fun searchSmallCategoryIds(keyword: String): List<Long> {
        val sharedData = sharedCategoryData
        if (sharedData != null) {
            AppLogger3.logInfo(
                "searchSmallCategoryIds using preloaded allThirdLevelData, keyword=$keyword",
                "CategoryMemorySearchMgr",
            )
            val ids = parseAndSearchCategoryData(keyword, sharedData)
            AppLogger3.logInfo("searchSmallCategoryIds found ${ids.size} matching ids", "CategoryMemorySearchMgr")
            return ids
        } else {
            AppLogger3.logWarn(
                "sharedCategoryData not available from sharedAllThirdLevelData, fallback to API fetch",
                "CategoryMemorySearchMgr",
            )
            val categoryData = fetchCategoryData()
            val ids = parseAndSearchCategoryData(keyword, categoryData)
            AppLogger3.logInfo("searchSmallCategoryIds found ${ids.size} matching ids", "CategoryMemorySearchMgr")
            return ids
        }
    }

    private suspend fun fetchCategoryData(): List<CategorySearchBean> {
        val requestId = CategoryDataFetcher().request(
            CategoryDataParams(
                homeId = 0,
                categoryId = 3,
                levelGroup = 3,
                isSearchArraySession = true,
                isImportantName = false,
            ),
        )
        return suspendCancellableCoroutine { continuation ->
            sdk.getAllThirdLevelSearchData(requestId, CategorySearchCallback(requestId, continuation))
        }
    }

    private fun parseAndSearchCategoryData(keyword: String, categoryData: List<CategorySearchBean>): List<Long> {
        val results = performParseAndSearch(
            parser = CategoryDataParser(categoryData),
            search = CategoryKeywordSearcher(inputKeyword = keyword, outputTreeType = OutputTreeType.TERTIARY_LEAF),
        )
        return extractAndDeduplicateIds(results)
    }

    private fun performParseAndSearch(
        parser: CategoryDataParser,
        search: CategoryKeywordSearcher,
    ): List<Result2Data> {
        // The parsed map is handed to the searcher first, and exactSearchResult is called only
        // afterwards, so the search runs against this data set.
        val dataMap = parser.parse()
        search.setCategoryRawDataMap(dataMap)
        return search.exactSearchResult(LANGUAGE)
    }

    /**
     * Flattens each result's smallData, drops entries whose idA is null and keeps the first
     * occurrence of each id in order. For example, results holding [1, 2] and [2, null, 3] give
     * [1, 2, 3].
     */
    private fun extractAndDeduplicateIds(results: List<Result2Data>): List<Long> =
        results.flatMap { it.smallData }.mapNotNull { it.idA }.distinct()

    class CategorySearchCallback(
        private val requestId: Int,
        private val continuation: CancellableContinuation<List<CategorySearchBean>>,
    ) : IResultResponse {
        // The isActive checks here and in onSuccess skip resuming when the coroutine was cancelled
        // or already resumed, because resuming a continuation twice throws IllegalStateException.
        override fun onError(errorCode: String?, errorMessage: String?) {
            AppLogger3.logWarn(
                "getAllThirdLevelSearchData requestId=$requestId errorCode=$errorCode, errorMessage=$errorMessage",
                "CategoryMemorySearchMgr",
            )
            // A failed request resumes with an empty list instead of an exception
            if (continuation.isActive) {
                continuation.resume(emptyList())
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(result: Any?) {
            result.also {
                // A null result becomes an empty list. The cast is unchecked, so element types are
                // not verified at this point.
                val data = it as List<CategorySearchBean>? ?: emptyList()
                AppLogger3.logInfo(
                    "getAllThirdLevelSearchData requestId=$requestId success, size=${data.size}",
                    "CategoryMemorySearchMgr",
                )
                if (continuation.isActive) {
                    continuation.resume(data)
                }
            }
        }
    }

    companion object {
        private val KEYWORD_SEPARATOR: Regex = "\\s+".toRegex()
        /**
         * The single shared instance, reachable only through loadMatchedCategoryIds because the
         * constructor is private.
         */
        private val helper = CategorySearchHelper()
        /**
         * Resolved once, when the companion object is first initialized, and reused by every
         * fetch.
         */
        private val sdk: IThingActivatorCoreKit = ActivatorCoreKit.getService<IThingActivatorCoreKit>()

        suspend fun loadMatchedCategoryIds(keyword: String): List<Long> = helper.searchSmallCategoryIds(keyword)

        private fun <T> List<T>.searchEntries(
            keyword: String,
            options: SearchOptions,
            exactMatch: Boolean,
        ): List<T> where T : CategoryEntry, T : Scoreable {
            if (isEmpty()) return emptyList()
            // Splits on runs of whitespace, so "smart  plug" becomes ["smart", "plug"] and takes
            // the multi-keyword scoring path.
            val keywords = keyword.split(KEYWORD_SEPARATOR)
            // Each entry that passes the filter is scored a second time by the mapper, which also
            // drops any score not above zero.
            val mapper = EntryScoreMapper<T>(keywords, keyword, options, exactMatch)
            val filter = EntryMatchFilter<T>(keywords, keyword, options, exactMatch)
            // Keep matching entries, score them and sort by descending score
            return filter(filter::matches)
                .mapNotNull(mapper::scoreEntry)
                .sortedWith(PairSecondComparator())
                .map(PairFirstExtractor::extractEntry)
        }

        private fun CategoryEntry.computeScore(
            keywords: List<String>,
            keyword: String,
            options: SearchOptions,
            exactMatch: Boolean,
        ): Int =
            when {
                // A single keyword goes to one matcher. Two or more go to matchMultipleKeywords,
                // which receives both the split list and the original keyword.
                keywords.size == 1 ->
                    createMatcher(keywords, keyword, options, exactMatch).match(this)

                else ->
                    matchMultipleKeywords(keywords, keyword, options, exactMatch)
            }

        private class EntryMatchFilter<T>(
            private val keywords: List<String>,
            private val keyword: String,
            private val options: SearchOptions,
            private val exactMatch: Boolean,
        ) where T : CategoryEntry, T : Scoreable {
            /**
             * Only a strictly positive score counts as a match, so an entry scoring zero or less
             * is excluded.
             */
            fun matches(entry: T): Boolean =
                entry.computeScore(keywords, keyword, options, exactMatch) > 0
        }

        private class EntryScoreMapper<T>(
            private val keywords: List<String>,
            private val keyword: String,
            private val options: SearchOptions,
            private val exactMatch: Boolean,
        ) where T : CategoryEntry, T : Scoreable {
            fun scoreEntry(entry: T): Pair<T, Int>? {
                val score = entry.computeScore(keywords, keyword, options, exactMatch)
                return if (score > 0) entry to score else null
            }
        }

        /**
         * The arguments are swapped so that higher scores sort first. sortedWith is stable, so
         * scores a=3, b=5 and c=3 give the order b, a, c.
         */
        private class PairSecondComparator<T> : Comparator<Pair<T, Int>> {
            override fun compare(
                o1: Pair<T, Int>,
                o2: Pair<T, Int>,
            ): Int = compareValues(o2.second, o1.second)
        }

        private object PairFirstExtractor {
            /**
             * Discards the score after sorting, leaving just the ranked entries.
             */
            fun <T> extractEntry(it: Pair<T, Int>): T = it.first
        }
    }
}
