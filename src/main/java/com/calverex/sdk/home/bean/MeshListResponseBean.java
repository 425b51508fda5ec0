/*
 * Groups four lists of mesh records by kind: BlueMeshBean in mesh, BleMeshBean in ble_mesh_v2,
 * BeaconMeshBean in beaconMesh and SigMeshBean in sigmesh. Each setter stores the caller's list
 * reference without copying or checking it, and each getter hands that same reference back.
 * Changes made to a list on either side therefore show through. beaconMesh is reached through two
 * getter/setter pairs, getBeacon/setBeacon and getBeaconMesh/setBeaconMesh, and all four read or
 * write that one field. Several accessors wrap their field access in Tracer calls, and the lists
 * need not be set in any particular order.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.BleMeshBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

import unnamed.Tracer;

public class MeshListResponseBean {

    /**
     * Package-private, like the other three lists, so same-package code can replace it without
     * going through setMesh. It is null until set.
     */
    List<BlueMeshBean> mesh;

    /**
     * Written by setBle_mesh_v2 and read by getBleMesh. The two accessor names do not match each
     * other, so a caller must use these exact names.
     */
    List<BleMeshBean> ble_mesh_v2;

    /**
     * The only store for beacon records. setBeacon and setBeaconMesh both assign it, so whichever
     * runs last decides what both getters return.
     */
    List<BeaconMeshBean> beaconMesh;

    /**
     * Set through setSigmesh and read by getSigmesh. An empty list and null are each stored as
     * given and kept distinct.
     */
    List<SigMeshBean> sigmesh;

    /**
     * Returns the field as captured at entry, before the Tracer calls. A concurrent setMesh during
     * those calls does not change this result.
     */
    public List<BlueMeshBean> getMesh() {
        List<BlueMeshBean> mesh = this.mesh;
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        return mesh;
    }

    /**
     * Reads the shared beaconMesh field after the first run of Tracer calls and returns it, giving
     * the same value as getBeaconMesh. For example, setBeacon(a) followed by setBeaconMesh(b)
     * makes this method return b.
     */
    public List<BeaconMeshBean> getBeacon() {
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        List<BeaconMeshBean> beaconMesh = this.beaconMesh;
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        return beaconMesh;
    }

    /**
     * Plain assignment. Passing null clears the BlueMeshBean list, and getMesh then returns null.
     */
    public void setMesh(List<BlueMeshBean> mesh) {
        this.mesh = mesh;
    }

    /**
     * Assigns beaconMesh before its Tracer calls, so the list is stored even if one of them
     * throws. It overwrites whatever setBeaconMesh stored earlier.
     */
    public void setBeacon(List<BeaconMeshBean> beacon) {
        this.beaconMesh = beacon;
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
    }

    /**
     * The list is stored only at the end, after the Tracer calls. If one of them throws, sigmesh
     * keeps its old list.
     */
    public void setSigmesh(List<SigMeshBean> sigmesh) {
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        this.sigmesh = sigmesh;
    }

    public List<SigMeshBean> getSigmesh() {
        return sigmesh;
    }

    /**
     * Returns beaconMesh directly, with no Tracer calls. It always agrees with getBeacon because
     * both read the same field.
     */
    public List<BeaconMeshBean> getBeaconMesh() {
        return beaconMesh;
    }

    /**
     * Writes the same field as setBeacon, but only after its Tracer calls. A throw from one of
     * them leaves the previous beacon list in place.
     */
    public void setBeaconMesh(List<BeaconMeshBean> beaconMesh) {
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        this.beaconMesh = beaconMesh;
    }

    /**
     * Returns ble_mesh_v2, read into a local after the first run of Tracer calls. The method name
     * differs from both the field and setBle_mesh_v2, but the data is the same.
     */
    public List<BleMeshBean> getBleMesh() {
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        List<BleMeshBean> ble_mesh_v2 = this.ble_mesh_v2;
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        return ble_mesh_v2;
    }

    /**
     * Stores the BleMeshBean list midway through the Tracer calls. A throw before the assignment
     * keeps the old list, while a throw after it leaves the new list stored.
     */
    public void setBle_mesh_v2(List<BleMeshBean> ble_mesh_v2) {
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        this.ble_mesh_v2 = ble_mesh_v2;
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
    }
}
