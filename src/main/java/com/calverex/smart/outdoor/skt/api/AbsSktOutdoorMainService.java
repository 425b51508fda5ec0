/*
 * Declares a ServiceHandle subclass with two abstract methods: one returns ODTemplateBean objects,
 * and the other applies a selection given a factoryId, an isZH flag and a string list.
 */
package com.calverex.smart.outdoor.skt.api;

import com.calverex.smart.outdoor.skt.api.bean.ODTemplateBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceHandle;

public abstract class AbsSktOutdoorMainService extends ServiceHandle {

    public abstract ArrayList<ODTemplateBean> getTemplates();

    public abstract void applySelection(String factoryId, boolean isZH, List<String> list);
}
