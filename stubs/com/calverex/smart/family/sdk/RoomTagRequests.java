/*
 * Stand-in for the family SDK's room tag requests, which the maker's cloud answers. Here each
 * home's tags (id, name, room ids, in order) are kept in memory, and its rooms are the ones in the
 * home SDK's cached record. A home's room groups are its rooms without a tag (name "") and then
 * each tag with its rooms. Replies come on the main thread; an unknown home or tag is refused.
 */
package com.calverex.smart.family.sdk;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.family.base.IResponse;
import com.calverex.smart.family.bean.RoomGroupBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomTagRequests {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Tags are kept only in this process's memory, keyed by home id, so they are gone after a
     * restart, unlike the family SDK's, whose tags the cloud keeps.
     */
    private static final Map<Long, List<Tag>> TAGS = new HashMap<>();
    /**
     * Tag ids come from one counter shared by all homes and starting at 1, not from the cloud.
     */
    private static long nextTagId = 1;

    private static final class Tag {
        final long id;
        String name;
        final Set<Long> roomIds = new LinkedHashSet<>();

        Tag(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private RoomTagRequests() {
    }

    public static void getRoomGroups(long homeId, IResponse<ArrayList<RoomGroupBean>> callback) {
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home == null) {
            fail(callback, "home " + homeId + " is not loaded");
            return;
        }
        ArrayList<RoomGroupBean> groups = new ArrayList<>();
        synchronized (TAGS) {
            List<Tag> tags = tagsOf(homeId);
            Set<Long> tagged = new LinkedHashSet<>();
            for (Tag tag : tags) {
                tagged.addAll(tag.roomIds);
            }
            groups.add(group("", home.getRooms(), null, tagged));
            for (Tag tag : tags) {
                groups.add(group(tag.name, home.getRooms(), tag.roomIds, null));
            }
        }
        MAIN.post(() -> callback.onSuccess(groups));
    }

    public static void createTag(long homeId, String name, IResponse<String> callback) {
        long id;
        synchronized (TAGS) {
            id = nextTagId++;
            tagsOf(homeId).add(new Tag(id, name));
        }
        MAIN.post(() -> callback.onSuccess(String.valueOf(id)));
    }

    public static void renameTag(long homeId, long tagId, String name, IResponse<String> callback) {
        synchronized (TAGS) {
            Tag tag = find(homeId, tagId);
            if (tag == null) {
                fail(callback, "no tag " + tagId);
                return;
            }
            tag.name = name;
        }
        MAIN.post(() -> callback.onSuccess(String.valueOf(tagId)));
    }

    public static void removeTag(long homeId, long tagId, IResponse<Boolean> callback) {
        boolean removed;
        synchronized (TAGS) {
            removed = tagsOf(homeId).removeIf(tag -> tag.id == tagId);
        }
        if (!removed) {
            fail(callback, "no tag " + tagId);
            return;
        }
        MAIN.post(() -> callback.onSuccess(true));
    }

    /** Orders the home's tags as tagIds (others follow) and sets the rooms of each tag in tagRooms. */
    public static void sortTags(long homeId, List<String> tagIds, Map<String, List<String>> tagRooms,
                                IResponse<String> callback) {
        synchronized (TAGS) {
            List<Tag> tags = tagsOf(homeId);
            List<Tag> sorted = new ArrayList<>();
            for (String id : tagIds) {
                Tag tag = find(homeId, parse(id));
                if (tag != null && !sorted.contains(tag)) {
                    sorted.add(tag);
                }
            }
            for (Tag tag : tags) {
                if (!sorted.contains(tag)) {
                    sorted.add(tag);
                }
            }
            for (Map.Entry<String, List<String>> entry : tagRooms.entrySet()) {
                Tag tag = find(homeId, parse(entry.getKey()));
                if (tag != null) {
                    tag.roomIds.clear();
                    for (String roomId : entry.getValue()) {
                        tag.roomIds.add(parse(roomId));
                    }
                }
            }
            tags.clear();
            tags.addAll(sorted);
        }
        MAIN.post(() -> callback.onSuccess(String.valueOf(homeId)));
    }

    /** Adds a room to the home through the home SDK, then puts it under each of the tags. */
    public static void addRoom(long homeId, String name, List<String> tagIds, IResponse<String> callback) {
        ThingHomeSdk.newHomeInstance(homeId).addRoom(name, new IThingRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean room) {
                synchronized (TAGS) {
                    for (String id : tagIds) {
                        Tag tag = find(homeId, parse(id));
                        if (tag != null) {
                            tag.roomIds.add(room.getRoomId());
                        }
                    }
                }
                callback.onSuccess(String.valueOf(room.getRoomId()));
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    private static List<Tag> tagsOf(long homeId) {
        return TAGS.computeIfAbsent(homeId, id -> new ArrayList<>());
    }

    private static Tag find(long homeId, long tagId) {
        for (Tag tag : tagsOf(homeId)) {
            if (tag.id == tagId) {
                return tag;
            }
        }
        return null;
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The rooms in ids, or with ids null the rooms not in excluded, as a group of the family module. */
    private static RoomGroupBean group(String name, List<RoomBean> rooms, Set<Long> ids, Set<Long> excluded) {
        List<com.calverex.smart.family.bean.RoomBean> members = new ArrayList<>();
        for (RoomBean room : rooms) {
            boolean in = ids != null ? ids.contains(room.getRoomId()) : !excluded.contains(room.getRoomId());
            if (in) {
                com.calverex.smart.family.bean.RoomBean member = new com.calverex.smart.family.bean.RoomBean();
                member.setRoomId(room.getRoomId());
                member.setRoomName(room.getName());
                members.add(member);
            }
        }
        RoomGroupBean group = new RoomGroupBean();
        group.setRoomGroupName(name);
        group.setRooms(members);
        return group;
    }

    private static void fail(IResponse<?> callback, String message) {
        MAIN.post(() -> callback.onError("NETWORK_ERROR", message));
    }
}
