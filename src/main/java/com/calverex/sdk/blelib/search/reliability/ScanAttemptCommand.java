/*
 * Holds a fixed description of one scan attempt, built through the nested Builder. The description
 * covers its id, generation, scan level, start reason, circuit state, foreground status and
 * confirmation status. Callers get a Builder from builder(), set any subset of values and call
 * build(), which copies the builder's fields into a new instance through the private constructor;
 * unset values keep the builder defaults, mostly -1 or UNKNOWN. A built command never changes, and
 * withCommandId makes a copy that differs only in its id by sending the current values back
 * through a fresh builder. hasValidOwnership checks the id against the start reason, and the
 * reserved id 0 passes only for legacy commands.
 */
package com.calverex.sdk.blelib.search.reliability;

import androidx.annotation.RestrictTo;

import unnamed.Tracer;

/**
 * The androidx RestrictTo annotation with LIBRARY scope marks the class as for use inside its own
 * library; lint reports uses from outside it, but the compiler does not block them.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ScanAttemptCommand {
   /**
    * Reserved id for commands whose start reason is LEGACY; hasValidOwnership accepts a LEGACY
    * command only when its id equals exactly this value, so a legacy command with id 5 fails the
    * check.
    */
   public static final long LEGACY_COMMAND_ID = 0L;
   /**
    * Same value the Builder uses as the default for commandId, generation and confirmationToken,
    * so a getter returning -1 usually means the value was never set (a caller can still pass -1
    * explicitly). A command whose id is left at this value fails hasValidOwnership under every
    * start reason, since -1 is neither 0 nor positive.
    */
   public static final long UNKNOWN_ID = -1L;
   /**
    * Never null when built through the Builder, because circuitState(null) falls back to CLOSED
    * and CLOSED is also the builder's default.
    */
   private final ScanCircuitState circuitState;
   /**
    * Copied unchecked from the builder; zero and negative values are accepted here and only judged
    * later by hasValidOwnership.
    */
   private final long commandId;
   /**
    * False unless one of the Builder's confirmation methods set it; whenever it is false, every
    * builder path leaves confirmationToken at -1.
    */
   private final boolean confirmationAttempt;
   private final long confirmationToken;
   /**
    * Stored independently of foregroundKnown; the builder accepts true here even when
    * foregroundKnown is false, so isForeground alone does not show whether the status was known.
    */
   private final boolean foreground;
   /**
    * False by default; only the builder's foreground(boolean, boolean) sets it.
    */
   private final boolean foregroundKnown;
   /**
    * -1 unless the builder's generation setter was called; no range or ordering between commands
    * is enforced in this class.
    */
   private final long generation;
   /**
    * Left at 0, Java's default for int, when the builder's scanLevel setter is never called; no
    * range is enforced.
    */
   private final int scanLevel;
   /**
    * Never null when built through the Builder, because startReason(null) falls back to UNKNOWN,
    * which is also the default.
    */
   private final ScanStartReason startReason;

   /**
    * Copies every builder field into final fields, so the command is a snapshot: later calls on
    * the same Builder do not change commands it already built. Being private, it is reached only
    * through Builder.build().
    */
   private ScanAttemptCommand(ScanAttemptCommand.Builder builder) {
      this.commandId = builder.commandId;
      this.generation = builder.generation;
      this.scanLevel = builder.scanLevel;
      this.startReason = builder.startReason;
      this.circuitState = builder.circuitState;
      this.foregroundKnown = builder.foregroundKnown;
      this.foreground = builder.foreground;
      this.confirmationAttempt = builder.confirmationAttempt;
      this.confirmationToken = builder.confirmationToken;
   }

   /**
    * Each call returns a new Builder with the defaults set in its constructor, so values from one
    * command never carry into the next; the Builder's public constructor gives the same starting
    * state.
    */
   public static ScanAttemptCommand.Builder builder() {
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      return new ScanAttemptCommand.Builder();
   }

   public ScanCircuitState getCircuitState() {
      return this.circuitState;
   }

   /**
    * Returns the id given to the builder, or -1 if commandId was never called; hasValidOwnership
    * reads the same field directly rather than through this getter.
    */
   public long getCommandId() {
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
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
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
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
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      return this.commandId;
   }

   /**
    * Returns -1 whenever isConfirmationAttempt is false, since every builder path that clears the
    * attempt flag also resets the token. When the flag is true the token is whatever the caller
    * passed, and confirmation(long) does not reject -1, so a true flag paired with a -1 token is
    * possible.
    */
   public long getConfirmationToken() {
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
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
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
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
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      long token = this.confirmationToken;
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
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
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      return token;
   }

   /**
    * Returns -1 when generation was never set on the builder; otherwise the caller's value, with
    * no range or ordering check made here or in the builder.
    */
   public long getGeneration() {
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
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      return this.generation;
   }

   /**
    * Returns the level exactly as passed to the builder, or 0 if it was never set; withCommandId
    * carries it over unchanged.
    */
   public int getScanLevel() {
      return this.scanLevel;
   }

   /**
    * Never null for a built command; UNKNOWN when the builder received no reason or a null one.
    */
   public ScanStartReason getStartReason() {
      ScanStartReason reason = this.startReason;
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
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
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      return reason;
   }

   /**
    * Decides whether the id fits the start reason by reading only the reason and commandId fields;
    * it never throws and never changes state, so it can be called any number of times on the same
    * command with the same result.
    */
   public boolean hasValidOwnership() {
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      ScanStartReason reason = this.startReason;
      boolean valid;
      // Legacy commands own the reserved id 0; any other known reason needs a positive id.
      if (reason == ScanStartReason.LEGACY) {
         // Worked cases: LEGACY with commandId 0 gives true; LEGACY with 3 or with the default -1
         // gives false, so a legacy command copied by withCommandId(3) stops passing the check.
         valid = this.commandId == 0L;
      } else {
         // Worked cases: a reason other than LEGACY or UNKNOWN with id 7 gives true, and the same
         // reason with id 0 or the default -1 gives false. UNKNOWN gives false for every id,
         // including 7, so a command from a fresh Builder that never set a start reason always
         // fails, whatever its id.
         valid = reason != ScanStartReason.UNKNOWN && this.commandId > 0L;
      }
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
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      return valid;
   }

   /**
    * Reflects the last confirmation call made on the builder: true after confirmation(long) or
    * confirmation(true, t), false after confirmation(false, t) or when neither overload was
    * called.
    */
   public boolean isConfirmationAttempt() {
      Tracer.mark();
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
      Tracer.mark();
      Tracer.markValue(0);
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
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      boolean attempt = this.confirmationAttempt;
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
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
      Tracer.markValue(0);
      return attempt;
   }

   /**
    * Returns the stored flag even when isForegroundKnown is false; a command built without calling
    * foreground(boolean, boolean) reports false for both.
    */
   public boolean isForeground() {
      boolean foreground = this.foreground;
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      return foreground;
   }

   public boolean isForegroundKnown() {
      return this.foregroundKnown;
   }

   /**
    * Returns a new command and leaves this one unchanged; all values except the id are copied from
    * this instance. The new id is not checked, so the ownership result can flip: a LEGACY command
    * given id 4 now fails hasValidOwnership, while a non-legacy, non-UNKNOWN command with id 0
    * given id 4 now passes.
    */
   public ScanAttemptCommand withCommandId(long commandId) {
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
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
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      // The circuitState and startReason setters never receive null here because this instance's
      // fields are already non-null, and confirmation(boolean, long) keeps the token unchanged
      // because it is already -1 whenever the flag is false. The copy therefore matches the source
      // in every field except the id.
      ScanAttemptCommand command = builder().commandId(commandId).generation(this.generation).scanLevel(this.scanLevel).startReason(this.startReason).circuitState(this.circuitState).foreground(this.foregroundKnown, this.foreground).confirmation(this.confirmationAttempt, this.confirmationToken).build();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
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
      Tracer.mark();
      Tracer.mark();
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
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.markValue(0);
      Tracer.markValue(0);
      Tracer.mark();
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
      Tracer.mark();
      Tracer.markValue(0);
      return command;
   }

   /**
    * Mutable collector for a command's values; every setter returns this, so calls chain in any
    * order and the last call for a value wins. build() can be called more than once, and each
    * result is an independent snapshot of the fields at that moment.
    */
   public static final class Builder {
      /**
       * Each field mirrors the command field of the same name and is read directly by the
       * command's private constructor during build().
       */
      private ScanCircuitState circuitState;
      private long commandId;
      private boolean confirmationAttempt;
      private long confirmationToken;
      private boolean foreground;
      private boolean foregroundKnown;
      private long generation;
      private int scanLevel;
      private ScanStartReason startReason;

      /**
       * Sets the non-zero defaults: -1 for commandId, generation and confirmationToken, UNKNOWN
       * for the reason and CLOSED for the circuit state. scanLevel, confirmationAttempt,
       * foregroundKnown and foreground keep Java's defaults of 0 and false. A command built
       * straight from these defaults fails hasValidOwnership, because its reason is UNKNOWN.
       */
      public Builder() {
         this.commandId = -1L;
         this.generation = -1L;
         this.startReason = ScanStartReason.UNKNOWN;
         this.circuitState = ScanCircuitState.CLOSED;
         this.confirmationToken = -1L;
      }

      /**
       * Performs no validation: any mix of values, including all defaults, yields a command, and
       * the builder stays usable afterward. Callers that need the id to fit the start reason check
       * hasValidOwnership on the result.
       */
      public ScanAttemptCommand build() {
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
         // The constructor reads this builder's current fields, so only setter calls made before
         // this line are captured in the returned command.
         ScanAttemptCommand command = new ScanAttemptCommand(this);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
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
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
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
         return command;
      }

      /**
       * Maps null to CLOSED so the built command's circuit state is never null; any other value is
       * stored as given, replacing an earlier one.
       */
      public ScanAttemptCommand.Builder circuitState(ScanCircuitState state) {
         ScanCircuitState resolved = state;
         if (state == null) {
            resolved = ScanCircuitState.CLOSED;
         }

         this.circuitState = resolved;
         Tracer.mark();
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
         return this;
      }

      /**
       * Stores the id without a check; 0, negative values and -1 are all accepted, and whether the
       * id fits the start reason is decided later by hasValidOwnership.
       */
      public ScanAttemptCommand.Builder commandId(long commandId) {
         this.commandId = commandId;
         return this;
      }

      /**
       * Always marks the command as a confirmation attempt, whatever token is passed, including
       * -1; unlike the two-argument overload it cannot clear the flag, and it overwrites the flag
       * and token from any earlier confirmation call.
       */
      public ScanAttemptCommand.Builder confirmation(long confirmationToken) {
         this.confirmationAttempt = true;
         this.confirmationToken = confirmationToken;
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         return this;
      }

      /**
       * The overload withCommandId uses to copy both values at once. When the flag is false the
       * token is forced to -1, so confirmation(false, 42) leaves confirmationToken at -1 and keeps
       * the rule that a non-confirmation command carries token -1.
       */
      public ScanAttemptCommand.Builder confirmation(boolean confirmationAttempt, long confirmationToken) {
         this.confirmationAttempt = confirmationAttempt;
         this.confirmationToken = !confirmationAttempt ? -1L : confirmationToken;
         return this;
      }

      /**
       * Stores both flags exactly as given with no cross-check; foreground(false, true) is
       * accepted and yields a command whose isForeground is true while isForegroundKnown is false.
       */
      public ScanAttemptCommand.Builder foreground(boolean foregroundKnown, boolean foreground) {
         Tracer.markValue(0);
         Tracer.mark();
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
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         this.foregroundKnown = foregroundKnown;
         this.foreground = foreground;
         return this;
      }

      /**
       * Stores the generation without a check, replacing the -1 default; negative values,
       * including -1 itself, are accepted.
       */
      public ScanAttemptCommand.Builder generation(long generation) {
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         this.generation = generation;
         Tracer.markValue(0);
         Tracer.mark();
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
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         return this;
      }

      /**
       * Stores the level as given with no range check; without this call the level stays 0.
       */
      public ScanAttemptCommand.Builder scanLevel(int scanLevel) {
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         this.scanLevel = scanLevel;
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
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
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         return this;
      }

      /**
       * Maps null to UNKNOWN so the built command's start reason is never null. Because UNKNOWN is
       * also the default, passing null clears any reason set earlier, and the built command then
       * fails hasValidOwnership for every id.
       */
      public ScanAttemptCommand.Builder startReason(ScanStartReason reason) {
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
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
         Tracer.mark();
         Tracer.mark();
         Tracer.mark();
         Tracer.markValue(0);
         Tracer.mark();
         Tracer.markValue(0);
         ScanStartReason resolved = reason;
         if (reason == null) {
            resolved = ScanStartReason.UNKNOWN;
         }

         this.startReason = resolved;
         return this;
      }
   }
}
