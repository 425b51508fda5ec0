/*
 * Turns device heading readings into a rotation of a map marker, and optionally of the map camera,
 * on an AMap map. The constructor picks one sensor source: the orientation sensor when the device
 * lists one, otherwise the accelerometer plus magnetometer pair. registerSensors and
 * unregisterSensors attach and detach this object as the listener for whichever source was chosen.
 * Each onSensorChanged call derives an azimuth in degrees, drops it when it differs from
 * lastHeading by less than 3 degrees, and otherwise stores it and passes it to updateRotation.
 * updateRotation acts only after setMarker has supplied a marker, and setFollowCamera decides
 * whether the camera turns with the heading or only the marker turns.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

/**
 * All mutable state (lastHeading, the value arrays, marker, followCamera) is written by the sensor
 * callbacks and the public setters without any synchronization.
 */
public final class CompassMarkerController implements SensorEventListener {
   /**
    * Holds the application context taken in the constructor; it is read only to look up the window
    * manager for the display rotation.
    */
   private Context context;
   private IAMapDelegate mapDelegate;
   private Marker marker;
   /**
    * True by default, so updateRotation moves the camera as well as the marker until
    * setFollowCamera(false) is called.
    */
   private boolean followCamera = true;
   /**
    * Null when getSystemService returns nothing; every later use is guarded by a null check or
    * sits inside a catch.
    */
   private SensorManager sensorManager;
   /**
    * Only one source is set up: either this field, or accelerometer and magnetometer together.
    * Register and unregister test which fields are non-null to decide what to attach.
    */
   private Sensor orientationSensor;
   private Sensor accelerometer;
   private Sensor magnetometer;
   /**
    * Latest copies of the accelerometer and magnetometer readings. Each event replaces one array
    * and the azimuth is recomputed from both, so a new reading from one sensor is combined with
    * the last stored reading of the other.
    */
   private float[] accelerometerValues = new float[3];
   private float[] magnetometerValues = new float[3];
   /**
    * Output array of getOrientation. After computeAzimuth, element 0 holds degrees while elements
    * 1 and 2 are left in radians.
    */
   private float[] orientationAngles = new float[3];
   /**
    * A 3x3 rotation matrix, reused for every accelerometer/magnetometer reading instead of being
    * allocated per event.
    */
   private float[] rotationMatrix = new float[9];
   /**
    * Last heading passed to updateRotation, starting at 0. Both sensor paths compare against it,
    * and it changes only when a new heading differs from it by 3 degrees or more.
    */
   private float lastHeading;

   /**
    * The context must be non-null, because getApplicationContext is called before the try block.
    * mapDelegate is stored as given and used in every sensor callback.
    */
   public CompassMarkerController(Context context, IAMapDelegate mapDelegate) {
      this.context = context.getApplicationContext();
      this.mapDelegate = mapDelegate;

      try {
         // "sensor" is the value of Context.SENSOR_SERVICE.
         this.sensorManager = (SensorManager)context.getSystemService("sensor");
         // Type 3 is the platform's orientation sensor type. When it is listed, only that sensor
         // is kept and the accelerometer and magnetometer fields stay null.
         if (this.sensorManager != null && this.hasOrientationSensor()) {
            this.orientationSensor = this.sensorManager.getDefaultSensor(3);
         } else {
            // Types 1 and 2 are the accelerometer and the magnetic field sensor. getDefaultSensor
            // returns null for a type the device lacks, and registerSensors then skips the pair.
            // If sensorManager is null here, this call throws and the catch leaves all three
            // sensor fields null.
            this.accelerometer = this.sensorManager.getDefaultSensor(1);
            this.magnetometer = this.sensorManager.getDefaultSensor(2);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Used only for orientation-sensor readings. The result is the display-adjusted heading from
    * normalizeHeading: a value from -180 to 180, or 0 when the sum is NaN.
    */
   private float correctAzimuth(float azimuth) {
      float displayCorrectedAzimuth = this.normalizeHeading(azimuth);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      return displayCorrectedAzimuth;
   }

   /**
    * Combines the newest gravity and magnetic readings and returns the azimuth in degrees, from
    * -180 to 180 as produced by getOrientation. Unlike the orientation-sensor path, no display
    * rotation is added here.
    */
   private float computeAzimuth(float[] accelerometerValues, float[] magnetometerValues) {
      float azimuth = 0.0F;
      // The inclination matrix is not needed, so null is passed for it. When getRotationMatrix
      // reports failure the method returns 0, and onSensorChanged treats that 0 like any other
      // heading.
      if (SensorManager.getRotationMatrix(this.rotationMatrix, (float[])null, accelerometerValues, magnetometerValues)) {
         SensorManager.getOrientation(this.rotationMatrix, this.orientationAngles);
         float[] angles = this.orientationAngles;
         // getOrientation writes radians. Only the azimuth at index 0 is converted, in place in
         // the shared array; for example 1.5708 rad becomes about 90 degrees.
         angles[0] = (float)Math.toDegrees((double)angles[0]);
         azimuth = this.orientationAngles[0];
      }

      return azimuth;
   }

   /**
    * Maps the default display's rotation constant to degrees: 0 stays 0, 1 becomes 90, 2 becomes
    * 180 and 3 becomes -90. A null context, a missing window manager or any exception during the
    * lookup yields 0.
    */
   private static int getDisplayRotation(Context context) {
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      int rotation = 0;
      if (context != null) {
         WindowManager wm = (WindowManager)context.getSystemService("window");
         if (wm != null) {
            try {
               // getRotation returns one of the platform's display rotation constants, 0 to 3,
               // each a quarter turn from the natural orientation.
               int display = wm.getDefaultDisplay().getRotation();
               if (display == 1) {
                  rotation = 90;
               } else if (display == 2) {
                  rotation = 180;
               } else if (display == 3) {
                  // Rotation 3, a 270-degree turn, is expressed as -90, so the sum in
                  // normalizeHeading starts closer to the -180..180 range.
                  rotation = -90;
               }
            } catch (Throwable ignored) {
            }
         }
      }

      return rotation;
   }

   /**
    * Adds the display rotation to the azimuth and wraps the sum into -180..180. This holds for
    * sums within one turn of that range, because the remainder keeps the sign of the dividend and
    * at most one correction of 360 is applied.
    */
   private float normalizeHeading(float azimuth) {
      // Worked examples. 350 plus 90 gives 440 % 360 = 80, which is kept. 300 plus 0 stays 300 and
      // becomes -60 below. -100 plus -90 gives -190, which Java's % leaves at -190 and the next
      // branch turns into 170.
      float heading = (azimuth + (float)getDisplayRotation(this.context)) % 360.0F;
      if (heading > 180.0F) {
         heading -= 360.0F;
      } else if (heading < -180.0F) {
         heading += 360.0F;
      }

      // A NaN sensor value survives the arithmetic above, so it is replaced by 0 instead of being
      // passed on to the marker.
      if (Float.isNaN(heading)) {
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         return 0.0F;
      } else {
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         return heading;
      }
   }

   /**
    * Applies one heading to the map and does nothing when no marker has been set. In follow mode
    * the camera is rotated to the azimuth and the marker to its negation. Otherwise only the
    * marker turns, to 360 minus the azimuth; for example 30 becomes 330.
    */
   private void updateRotation(float azimuth) {
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      // The marker field is read once into a local, and the null check below uses this copy.
      Marker current = this.marker;
      // A failed rotation falls through to the trailing block below
      update: {
         if (current != null) {
            try {
               // When followCamera is true the method returns from inside this branch, so the
               // setRotateAngle(360 - azimuth) call below runs only when following is off.
               if (this.followCamera) {
                  // CameraUpdates.rotateTo builds the camera update from the azimuth. The camera
                  // is moved before the marker angle is set.
                  this.mapDelegate.moveCamera(CameraUpdates.rotateTo(azimuth));
                  this.marker.setRotateAngle(-azimuth);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.tick();
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.record(0);
                  Tracer.record(0);
                  return;
               }

               current.setRotateAngle(360.0F - azimuth);
            } catch (Throwable e) {
               e.printStackTrace();
               break update;
            }

            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            return;
         }
      }

      // Reached only when the marker was null or the rotation call threw.
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
   }

   /**
    * Scans every sensor the manager lists and returns true at the first one of type 3, the
    * orientation type. Returns false for a null manager or when no sensor matches.
    */
   private boolean hasOrientationSensor() {
      SensorManager manager = this.sensorManager;
      if (manager == null) {
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.record(0);
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.tick();
         Tracer.record(0);
         Tracer.record(0);
         Tracer.tick();
         return false;
      }

      // -1 is Sensor.TYPE_ALL, so the list covers every sensor on the device.
      for (Sensor s : manager.getSensorList(-1)) {
         int type = s.getType();
         s.getStringType();
         if (type == 3) {
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.tick();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.tick();
            return true;
         }
      }

      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      return false;
   }

   /**
    * Call after construction and pair with unregisterSensors. Delay 3 is SENSOR_DELAY_NORMAL. At
    * most one of the two branches applies, since the constructor fills either the orientation
    * field or the accelerometer/magnetometer pair.
    */
   public final void registerSensors() {
      if (this.sensorManager != null && this.orientationSensor != null) {
         this.sensorManager.registerListener(this, this.orientationSensor, 3);
      }

      // Both sensors of the pair must exist. If either is missing, no listener is registered and
      // no heading updates ever arrive.
      if (this.sensorManager != null && this.accelerometer != null && this.magnetometer != null) {
         this.sensorManager.registerListener(this, this.accelerometer, 3);
         this.sensorManager.registerListener(this, this.magnetometer, 3);
      }

      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
   }

   /**
    * Until this is called with a non-null marker, updateRotation does nothing. Headings are still
    * compared and stored in lastHeading meanwhile.
    */
   public final void setMarker(Marker marker) {
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      // Replacing the marker does not apply the current lastHeading to it; the new marker turns
      // only on the next heading that passes the 3-degree filter.
      this.marker = marker;
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
   }

   /**
    * The new mode applies from the next heading that passes the 3-degree filter. Current marker
    * and camera angles are not changed here.
    */
   public final void setFollowCamera(boolean follow) {
      this.followCamera = follow;
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
   }

   /**
    * Detaches from the same sensors registerSensors attached, using the same null checks, so the
    * two calls pair up for any constructor outcome.
    */
   public final void unregisterSensors() {
      if (this.sensorManager != null && this.orientationSensor != null) {
         this.sensorManager.unregisterListener(this, this.orientationSensor);
      }

      if (this.sensorManager != null && this.accelerometer != null && this.magnetometer != null) {
         this.sensorManager.unregisterListener(this, this.accelerometer);
         this.sensorManager.unregisterListener(this, this.magnetometer);
      }

   }

   /**
    * Accuracy changes update no field here and do not affect the heading.
    */
   @Override
   public final void onAccuracyChanged(Sensor sensor, int accuracy) {
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.record(0);
      Tracer.record(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.record(0);
   }

   /**
    * Entry point for every reading. Any exception, including one caused by a null event or
    * delegate, is printed and that reading is dropped.
    */
   @Override
   public final void onSensorChanged(SensorEvent event) {
      try {
         // While the map engine reports running animations, readings are ignored entirely:
         // lastHeading keeps its value and no rotation is issued. The engine is fetched twice,
         // once for the null check and once for the count.
         if (this.mapDelegate.getGLMapEngine() != null && this.mapDelegate.getGLMapEngine().getAnimateionsCount() > 0) {
            return;
         }

         int type = event.sensor.getType();
         float correctedAzimuth;
         float delta;
         // Orientation-sensor events already carry the azimuth in degrees in values[0], so they
         // only need the display correction.
         if (type == 3) {
            float rawAzimuth = event.values[0];
            correctedAzimuth = this.correctAzimuth(rawAzimuth);
            // The threshold uses the plain difference, with no wrap-around. A lastHeading of 179
            // and a new heading of -179 differ by 358 and pass, while 10 followed by 12 is dropped
            // as a 2-degree change.
            delta = Math.abs(this.lastHeading - correctedAzimuth);
            // A dropped reading leaves lastHeading unchanged. Slow drift of under 3 degrees per
            // step therefore still triggers an update once the total drift from the stored heading
            // reaches 3.
            if (delta < 3.0F) {
               return;
            }

            this.lastHeading = correctedAzimuth;
            this.updateRotation(correctedAzimuth);
            return;
         }

         if (type == 1) {
            // The event's values array is cloned because the platform may reuse it for later
            // events.
            this.accelerometerValues = (float[])event.values.clone();
         } else if (type == 2) {
            this.magnetometerValues = (float[])event.values.clone();
         }

         // Runs after either sensor of the pair reports, recomputing from the newest stored pair.
         // A type other than 1 or 2 leaves both arrays as they were.
         correctedAzimuth = this.computeAzimuth(this.accelerometerValues, this.magnetometerValues);
         delta = Math.abs(this.lastHeading - correctedAzimuth);
         if (delta < 3.0F) {
            return;
         }

         this.lastHeading = correctedAzimuth;
         // The filter and update match the orientation path, but this heading has no display
         // rotation added.
         this.updateRotation(correctedAzimuth);
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }
}
