/*
 * Builds display names for the lenses of a multi-lens camera from a list of lens ids and a map of
 * stored names. Most methods first normalise the ids with sortedUniqueIds into ascending,
 * null-free, duplicate-free order, and a lens's position in that order is the index passed to the
 * DefaultLensNameProvider. The exception is buildNameMap, which reads lensIds by raw position
 * through resolveLensId. fillMissingNames, resolveLensNames and resolveDisplayName fill blank
 * names from the provider, and resolveLensNames also clips each name with truncateName. Every
 * method is static and keeps no state, so the caller supplies the map and provider on each call.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import unnamed.Tracer;

/**
 * Holds only static methods and no fields, so results depend only on the arguments passed to each
 * call.
 */
public final class NmcMultiCameraLogic {

    /**
     * Returns one name per distinct non-null id in lensIds, in ascending id order. Each name comes
     * from resolveDisplayName, with the id's rank in the sorted list as the index. For example,
     * lensIds [3, 1, 3], map {1:"Front"} and maxLength 4 give ids [1, 3]. Id 1 becomes "Fron", and
     * id 3 becomes provideName(3, 1) clipped to 4 chars. A null or empty lensIds gives an empty
     * list. The provider is only called for missing names, so it may be null only when every id
     * has a non-blank stored name.
     */
    public static List<String> resolveLensNames(List<Integer> lensIds,
                                                Map<Integer, String> lensNameMap,
                                                DefaultLensNameProvider defaultLensNameProvider,
                                                int maxLength) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        // Sorting and dropping duplicates first means the index handed to the provider is the rank
        // among distinct ids, not the position in the caller's list.
        List<Integer> ids = sortedUniqueIds(lensIds);
        List<String> out = new ArrayList<String>(ids.size());
        for (int i = 0; i < ids.size(); i++) {
            int lensId = ids.get(i);
            // maxLength is applied to every name, so a stored name longer than the limit is
            // clipped just like a provided one.
            String name = resolveDisplayName(lensId, i, lensNameMap, defaultLensNameProvider, maxLength);
            out.add(name);
        }
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        // A fresh ArrayList is built on each call, so the caller may change it without touching
        // any shared data.
        return out;
    }

    // Falls back to the 1-based position when no id is listed for it.
    public static int resolveLensId(List<Integer> lensIds, int dataInId) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // A negative position returns -1 before the list is read, so lensIds.get is never reached
        // with an index that would throw.
        if (dataInId < 0) {
            return -1;
        }
        // A position inside the list with a non-null entry returns that entry exactly as listed,
        // without sorting. For example, with lensIds [5, null], position 0 gives 5, position 1
        // hits the null entry and gives 2, and position 3 is past the end and gives 4. Null
        // lensIds sends every position to the fallback.
        if (lensIds != null && dataInId < lensIds.size()) {
            Integer id = lensIds.get(dataInId);
            if (id != null) {
                return id;
            }
        }
        // The fallback is not checked against the listed ids, so two positions can resolve to the
        // same id. For example, [2, null] gives 2 for both position 0 and position 1.
        return dataInId + 1;
    }

    /**
     * Keys each non-empty name by the lens id resolved from its position in names, reading lensIds
     * in the caller's order rather than sorted. For example, names ["A", "", "C"] with lensIds [7,
     * 8] give {7:"A", 3:"C"}: position 1 is skipped as empty, and position 2 is past the list, so
     * it falls back to 3. A null names list returns an empty map. The LinkedHashMap keeps the
     * order of names. When a later name lands on an id already present, its value replaces the
     * earlier one but the key keeps its first position.
     */
    public static Map<Integer, String> buildNameMap(List<String> names, List<Integer> lensIds) {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        if (names == null) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            return map;
        }
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            // Only null or zero-length names are skipped. A whitespace-only name is stored here,
            // although fillMissingNames and resolveDisplayName later treat it as blank because
            // they trim.
            if (name == null || name.length() == 0) {
                continue;
            }
            // The key is whatever resolveLensId returns, including the position-plus-one fallback,
            // so names still get keys when lensIds is shorter than names or is null.
            map.put(resolveLensId(lensIds, i), name);
        }
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        return map;
    }

    /**
     * Returns a new map keyed by the sorted distinct ids of lensIds, in ascending order. Entries
     * in lensNameMap whose ids are not in lensIds are dropped, and the input map is not modified.
     * A null map makes every name come from the provider. A null or empty lensIds returns an empty
     * map without touching the provider.
     */
    public static Map<Integer, String> fillMissingNames(Map<Integer, String> lensNameMap,
                                                        List<Integer> lensIds,
                                                        DefaultLensNameProvider provider) {
        Map<Integer, String> out = new LinkedHashMap<Integer, String>();
        List<Integer> ids = sortedUniqueIds(lensIds);
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.get(i);
            String name = lensNameMap != null ? lensNameMap.get(id) : null;
            // Trimming is used only to test for blankness. A name with surrounding spaces is kept
            // with its spaces, and names are not clipped here.
            if (name == null || name.trim().length() == 0) {
                // The provider's result is stored as returned, so a null from it puts a null value
                // into the output map. The index is the id's rank, so for ids [2, 9] the id 9 is
                // asked for with index 1.
                name = provider.provideName(id, i);
            }
            out.put(id, name);
        }
        return out;
    }

    /**
     * Picks a single name in two passes. The first pass takes the lowest id in lensIds that has a
     * non-empty name. The second pass takes the first non-empty value in the map's own iteration
     * order, which catches names stored under ids that lensIds does not list. For example, map
     * {9:"Rear", 2:""} with lensIds [2] finds only an empty name for 2 in the first pass, then
     * returns "Rear" from the second. Whitespace-only names count as non-empty here.
     */
    public static String firstNonEmptyName(Map<Integer, String> nameMap,
                                           List<Integer> lensIds,
                                           String fallback) {
        if (nameMap != null && !nameMap.isEmpty()) {
            // A null lensIds becomes an empty list, so the first pass is skipped and only the map
            // order decides.
            List<Integer> ids = sortedUniqueIds(lensIds);
            for (int id : ids) {
                String name = nameMap.get(id);
                if (name != null && name.length() > 0) {
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    return name;
                }
            }
            // Which name wins here depends on the map's iteration order. For a map built by
            // buildNameMap, that order follows the positions in the original names list.
            for (Map.Entry<Integer, String> entry : nameMap.entrySet()) {
                String name = entry.getValue();
                if (name != null && name.length() > 0) {
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    return name;
                }
            }
        }
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        // Reached when the map is null or empty, or when every value is null or zero-length. The
        // fallback is returned unchanged, so it may itself be null.
        return fallback;
    }

    /**
     * The stored name wins unless it is null or blank after trimming, in which case the provider
     * supplies one for this lensId and index. The index is taken from the caller, not recomputed.
     * The result always passes through truncateName, so a null from the provider comes back as ""
     * and never as null. A stored name is returned untrimmed, with spaces kept, up to maxLength
     * chars.
     */
    public static String resolveDisplayName(int lensId,
                                            int index,
                                            Map<Integer, String> lensNameMap,
                                            DefaultLensNameProvider defaultLensNameProvider,
                                            int maxLength) {
        String name = lensNameMap != null ? lensNameMap.get(lensId) : null;
        if (name == null || name.trim().length() == 0) {
            name = defaultLensNameProvider.provideName(lensId, index);
        }
        return truncateName(name, maxLength);
    }

    /**
     * Collects ids into a TreeSet, which orders them ascending and collapses duplicates. For
     * example, [4, null, 1, 4] gives [1, 4]. A null input gives an empty list. Each call returns a
     * new ArrayList, so callers can index it by rank and modify it freely.
     */
    public static List<Integer> sortedUniqueIds(List<Integer> lensIds) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        TreeSet<Integer> set = new TreeSet<Integer>();
        if (lensIds != null) {
            for (Integer id : lensIds) {
                // Nulls are filtered out because a TreeSet using natural ordering throws
                // NullPointerException when a null is added.
                if (id != null) {
                    set.add(id);
                }
            }
        }
        List<Integer> ids = new ArrayList<Integer>(set);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        return ids;
    }

    /**
     * Null becomes "", so no caller of this method receives null. A maxLength of zero or less
     * turns clipping off. Length is counted in UTF-16 chars, as String.length and substring use.
     * For example, "Doorbell" with 4 gives "Door", "Cam" with 4 gives "Cam", and "Doorbell" with 0
     * stays "Doorbell".
     */
    public static String truncateName(String name, int maxLength) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        if (name == null) {
            return "";
        }
        if (maxLength > 0 && name.length() > maxLength) {
            return name.substring(0, maxLength);
        }
        return name;
    }

    /**
     * Returns true only when the capability flag is set and lensIds is non-null and non-empty. The
     * flag is tested first, so the list is never read when capability is false. The list's
     * contents are not checked, so a list holding only a null still counts as available.
     */
    public static boolean isMultiCameraAvailable(List<Integer> lensIds, boolean capability) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        if (!capability) {
            return false;
        }
        return lensIds != null && !lensIds.isEmpty();
    }

    /**
     * Callback that supplies a name for a lens that has none stored. lensId is the lens's id. In
     * resolveLensNames and fillMissingNames, index is the lens's rank among the sorted distinct
     * ids. A null return becomes "" in resolveDisplayName but is stored as null by
     * fillMissingNames.
     */
    public interface DefaultLensNameProvider {
        String provideName(int lensId, int index);
    }
}
