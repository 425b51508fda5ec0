/*
 * Carries a single picture id as a boxed Long that stays null until it is set, with a getter, a
 * setter and a readable toString.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import androidx.annotation.Keep;

import unnamed.Tracer;

@Keep
public class UploadSaveBean {

  /**
   * Boxed rather than primitive, so an id that was never set is null, not 0.
   */
  public Long picId;

  /**
   * Assigning the result to a primitive long unboxes it and throws NullPointerException when the
   * id is null.
   */
  public Long getPicId() {
    return picId;
  }

  public void setPicId(Long picId) {
    // The id is stored before the Tracer calls, which pass only 0 or nothing and so cannot alter
    // the value.
    this.picId = picId;
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
  }

  @Override
  public String toString() {
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.mark();
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.markValue(0);
    Tracer.mark();
    // String concatenation prints null for an unset id, giving "UploadSaveBean{picId=null}", and
    // picId 42 gives "UploadSaveBean{picId=42}".
    return "UploadSaveBean{picId=" + picId + '}';
  }
}
