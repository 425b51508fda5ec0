/*
 * Bundles the values describing one NFC payload: a version string, a content string, five int
 * codes and the android.nfc.NdefMessage they go with. All eight values are passed once to the
 * constructor and kept in final fields, so an instance never changes after construction and the
 * getters only read. None of the int codes are range-checked, so the meaning and allowed values of
 * action type, sub type, status, data type and ability are decided wherever instances are built,
 * not here. NfcUriData extends this class with a Uri and reuses this constructor for the shared
 * values.
 */
package com.calverex.smart.sdk.api.nfc;

import android.nfc.NdefMessage;

import unnamed.Tracer;

/**
 * Not final, so subclasses such as NfcUriData can add fields. Every field here is private, so
 * subclasses reach these values only through the getters.
 */
public class NfcData {
    /**
     * Ability code, one of five ints taken without checks. Zero or negative values are kept
     * unchanged.
     */
    private final int ability;
    private final int actionType;
    /**
     * Text payload, which may be null or empty because the constructor does not check it.
     */
    private final String content;
    private final int dataType;
    /**
     * The NdefMessage object passed in, kept by reference. The constructor makes no copy, so
     * getNdefMessage hands back that same object.
     */
    private final NdefMessage ndefMessage;
    /**
     * Status code from the fifth constructor argument, stored unchecked.
     */
    private final int status;
    private final int subType;
    /**
     * Version string from the first constructor argument, stored as is with null allowed.
     */
    private final String version;

    /**
     * Parameter order is not assignment order: version, actionType, subType, content, status,
     * dataType, ability, ndefMessage. Because five of these are int, swapped arguments still
     * compile. For example, new NfcData("v", 1, 2, "c", 3, 4, 5, msg) yields actionType 1, subType
     * 2, status 3, dataType 4 and ability 5.
     */
    public NfcData(String version, int actionType, int subType, String content, int status, int dataType, int ability, NdefMessage ndefMessage) {
        this.version = version;
        this.actionType = actionType;
        this.content = content;
        this.status = status;
        this.dataType = dataType;
        this.subType = subType;
        this.ability = ability;
        this.ndefMessage = ndefMessage;
    }

    /**
     * A plain read with no Tracer calls, like getSubType. Since the field is final, every call
     * returns the constructor's ability argument.
     */
    public int getAbility() {
        return this.ability;
    }

    /**
     * Copies the field into a local in the middle of the Tracer calls. The field cannot change
     * after construction, so the result always equals the constructor's second argument.
     */
    public int getActionType() {
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        int actionType = this.actionType;
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        return actionType;
    }

    /**
     * Returns the content string exactly as passed in, possibly null. If a Tracer call throws, the
     * method ends before returning anything.
     */
    public String getContent() {
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        // Read into a local ahead of the trailing Tracer calls. Because the field is final,
        // reading it earlier or later gives the same string.
        String str = this.content;
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        return str;
    }

    /**
     * Reads dataType, the sixth constructor argument, directly in the return after all the Tracer
     * calls.
     */
    public int getDataType() {
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        return this.dataType;
    }

    /**
     * Returns the very NdefMessage object handed to the constructor, possibly null, without
     * copying it.
     */
    public NdefMessage getNdefMessage() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        return this.ndefMessage;
    }

    /**
     * Returns the status code, from the fifth constructor argument, after a short run of Tracer
     * calls.
     */
    public int getStatus() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        return this.status;
    }

    /**
     * Sub type is the third constructor argument, ahead of content, even though its assignment
     * comes later. There are no Tracer calls here.
     */
    public int getSubType() {
        return this.subType;
    }

    /**
     * Version is the first constructor argument. NfcUriData names it barVersion but passes it
     * straight through, so this returns that value.
     */
    public String getVersion() {
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        String version = this.version;
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        return version;
    }
}
