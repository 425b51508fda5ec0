/*
 * Runs one foreground NFC Reader Mode session at a time and turns the first matching tag into a
 * success or failure state for a callback. startReading replaces any earlier session. Each
 * ReaderSession posts its setup to the main handler, checks NFC status, enables Reader Mode with
 * flags built from the allowed card types, and arms a timeout. A discovered tag is classified by
 * its technology list, checked against the options, normalized and reported. Timeout, cancel and
 * read results all pass through one atomic move out of ACTIVE, so at most one terminal state is
 * delivered, and all delivery and teardown run in order on the main handler.
 */
package com.calverex.smart.sdk.internal.nfc

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.NfcA
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcCard
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcCardIdByteOrder
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcCardType
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcReadOptions
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcReadState
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcReaderCapability
import com.calverex.smart.sdk.nfclib_api.callback.Cancellable
import com.calverex.smart.sdk.nfclib_api.callback.StateCallback
import com.calverex.smart.sdk.nfclib_api.utils.NfcCheckUtils
import com.calverex.smart.sdk.nfclib_api.utils.NfcStatus
import java.util.concurrent.atomic.AtomicReference

/**
 * Creates and manages a foreground NFC Reader Mode session.
 *
 * Dispatch ordering is part of the session contract: state callbacks preserve
 * dispatch order, and completion, [Cancellable.cancel], or the session timeout
 * always delivers the terminal state last.
 *
 * Timeout means no supported physical card was detected within the session
 * window. Errors detected after a card has been connected are surfaced
 * immediately instead of waiting for the timer.
 *
 * Use [getReaderCapability] for permission-free capability discovery. Reader
 * Mode must be started only from a resumed foreground Activity.
 *
 * The active-session tracker is scoped to this reader instance. Applications
 * that require strict process-wide exclusivity must provide a single reader
 * instance.
 *
 * The main Handler, callback thread, and session object must belong to the same
 * process.
 */
class PhysicalNfcCardReader(
    private val mainHandler: Handler = Handler(Looper.getMainLooper()),
) {

    /**
     * Creates an immutable capability snapshot.
     *
     * No NFC runtime permission is requested by this method.
     */
    fun getReaderCapability(context: Context): PhysicalNfcReaderCapability =
        PhysicalNfcReaderCapability(
            status = NfcCheckUtils.getNfcStatus(context),
            supportedCardTypes = PhysicalNfcReadOptions.DEFAULT_ALLOWED_CARD_TYPES,
        )

    /**
     * Starts a Reader Mode session for the provided Activity.
     *
     * Configure your application for Activity recreation. Avoid using a
     * destroyed [Activity], such as after a screen rotation.
     *
     * Terminal events are dispatched on the main Handler.
     */
    fun startReading(
        activity: Activity,
        options: PhysicalNfcReadOptions,
        callback: StateCallback<PhysicalNfcReadState>,
    ): Cancellable {
        // The session is built before it is published, so activeSession never points at a
        // half-constructed object.
        val session = ReaderSession(activity, options, callback)
        // Swapping the new session in first means the old session's cancel finds that
        // compareAndSet(this, null) fails, so it cannot clear the new one. Its teardown post is
        // also queued ahead of the new session's start post, so the old Reader Mode is disabled
        // before the new one is enabled.
        activeSession.getAndSet(session)?.cancel()
        session.start()
        return session
    }

    /**
     * Holds the session most recently started by this instance; a session clears it only while it
     * still points at itself.
     */
    private val activeSession = AtomicReference<ReaderSession?>()

    /**
     * One read attempt tied to one Activity and callback. adapter and readerModeEnabled are only
     * touched inside runnables on mainHandler, while state is atomic because cancel and tag
     * discovery may run on other threads.
     */
    private inner class ReaderSession(
        private val activity: Activity,
        private val options: PhysicalNfcReadOptions,
        private val callback: StateCallback<PhysicalNfcReadState>,
    ) : Cancellable {

        private val state = AtomicReference(SessionState.ACTIVE)
        private var adapter: NfcAdapter? = null
        private var readerModeEnabled = false
        private var terminalDelivered = false

        // Runs only after SESSION_TIMEOUT_MS, because complete and cancel remove it; a late run
        // does nothing because complete requires ACTIVE.
        private val timeoutRunnable = Runnable {
            complete(
                createFailure(
                    errorCode = 30008,
                    reason = "NFC reader session timed out",
                ),
            )
        }

        fun start() {
            mainHandler.post {
                // Cancel may land between start() and this runnable; in that case nothing is
                // enabled.
                if (state.get() != SessionState.ACTIVE) return@post
                // Each status other than ENABLED fails at once with its own code, and Reader Mode
                // is never started.
                when (NfcCheckUtils.getNfcStatus(activity)) {
                    NfcStatus.NOT_SUPPORTED ->
                        complete(
                            createFailure(
                                errorCode = 30001,
                                reason = "NFC is not supported",
                            ),
                        )
                    NfcStatus.DISABLED ->
                        complete(
                            createFailure(
                                errorCode = 30002,
                                reason = "NFC is disabled",
                            ),
                        )
                    NfcStatus.PERMISSION_DENIED ->
                        complete(
                            createFailure(
                                errorCode = 30003,
                                reason = "NFC permission is missing",
                            ),
                        )
                    NfcStatus.ENABLED -> {
                        val nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
                        // Status can say ENABLED while getDefaultAdapter still returns null; that
                        // case is reported with the same code as NOT_SUPPORTED.
                        if (nfcAdapter == null) {
                            complete(
                                createFailure(
                                    errorCode = 30001,
                                    reason = "NFC is not supported",
                                ),
                            )
                            return@post
                        }

                        // Stored before enabling so that stopReaderMode can later disable it on
                        // the same adapter.
                        adapter = nfcAdapter
                        val flags = toReaderFlags(options.allowedCardTypes)
                        // An empty allowed set, or one holding only UNSUPPORTED, selects no
                        // technology to poll, so the session fails instead of waiting for nothing.
                        if (flags == EMPTY_READER_FLAGS) {
                            complete(
                                createFailure(
                                    errorCode = 30004,
                                    reason = "No supported card type was requested",
                                ),
                            )
                            return@post
                        }

                        // The presence-check delay is clamped, for example 50 becomes 100 and
                        // 10_000 becomes 5_000.
                        val extras = Bundle().apply {
                            putInt(
                                NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY,
                                options.presenceCheckDelayMs.coerceIn(
                                    PRESENCE_DELAY_MIN_MS,
                                    PRESENCE_DELAY_MAX_MS,
                                ),
                            )
                        }

                        try {
                            nfcAdapter.enableReaderMode(
                                activity,
                                { tag -> onTagDiscovered(tag) },
                                flags,
                                extras,
                            )
                            // Set before the state check, so that if the session already ended,
                            // the complete or cancel runnable queued behind this one still sees
                            // the flag and disables Reader Mode.
                            readerModeEnabled = true
                            // A tag read or a cancel on another thread can end the session during
                            // enableReaderMode. Then neither the timeout nor WaitingForCard is
                            // posted, which keeps the terminal state last.
                            if (state.get() != SessionState.ACTIVE) return@post
                            mainHandler.postDelayed(
                                timeoutRunnable,
                                SESSION_TIMEOUT_MS,
                            )
                            // This is posted, so it is delivered after this runnable returns and
                            // before any terminal state posted later.
                            notifyState(PhysicalNfcReadState.WaitingForCard)
                        } catch (exception: Exception) {
                            complete(
                                createFailure(
                                    errorCode = 30007,
                                    reason =
                                        exception.message
                                            ?: "Failed to start NFC Reader Mode",
                                ),
                            )
                        }
                    }
                }
            }
        }

        // Invoked by the Reader Mode callback rather than through mainHandler, so every outcome is
        // posted back. A tag that arrives after the session has ended is ignored.
        fun onTagDiscovered(tag: Tag) {
            if (state.get() != SessionState.ACTIVE) return
            // Reading is posted before complete posts its result, so Reading reaches the callback
            // first unless a cancel in between suppresses it.
            notifyState(PhysicalNfcReadState.Reading)
            // Any exception thrown while reading becomes a read failure instead of escaping into
            // the NFC callback.
            val result = try {
                readCard(tag)
            } catch (exception: Exception) {
                createFailure(
                    errorCode = 30005,
                    reason = exception.message
                        ?: "Failed to read the NFC card identifier",
                )
            }
            complete(result)
        }

        // May be called from any thread. Only the first of cancel, complete or timeout wins the
        // move out of ACTIVE, and later calls return without effect.
        override fun cancel() {
            if (!state.compareAndSet(
                    SessionState.ACTIVE,
                    SessionState.CANCELLED,
                )
            ) {
                return
            }

            // Drops the pending timeout so that it cannot try to deliver a second terminal state.
            mainHandler.removeCallbacks(timeoutRunnable)
            activeSession.compareAndSet(this, null)
            // Teardown runs before the callback, so the caller sees the cancelled failure only
            // after Reader Mode is off.
            mainHandler.post {
                stopReaderMode()
                callback.onStateChanged(
                    createFailure(
                        errorCode = 30009,
                        reason = "NFC reader session was cancelled",
                    ),
                )
            }
        }

        // Shared terminal path for start-up failures, timeouts and read results. It mirrors cancel
        // but marks the session COMPLETED and delivers the given state.
        private fun complete(terminalState: PhysicalNfcReadState) {
            if (!state.compareAndSet(
                    SessionState.ACTIVE,
                    SessionState.COMPLETED,
                )
            ) {
                return
            }

            mainHandler.removeCallbacks(timeoutRunnable)
            activeSession.compareAndSet(this, null)
            mainHandler.post {
                stopReaderMode()
                terminalDelivered = true
                callback.onStateChanged(terminalState)
            }
        }

        // Acts only if this session enabled Reader Mode. Errors from disableReaderMode are
        // swallowed, and the flag is cleared either way, so a second call does nothing.
        fun stopReaderMode() {
            if (!readerModeEnabled) return

            runCatching {
                adapter?.disableReaderMode(activity)
            }
            readerModeEnabled = false
        }

        private fun readCard(tag: Tag): PhysicalNfcReadState {
            // A null technology list becomes empty and is therefore classified as UNSUPPORTED.
            val technologies = tag.techList?.toList().orEmpty()
            val cardType = detectCardType(technologies)
            // The type must be recognised and also in the caller's set. For example, a
            // MIFARE_CLASSIC tag picked up through NFC-A polling fails here when only ISO14443_A
            // is allowed.
            if (
                cardType == PhysicalNfcCardType.UNSUPPORTED ||
                cardType !in options.allowedCardTypes
            ) {
                return createFailure(
                    errorCode = 30004,
                    reason = "Unsupported NFC card type: $cardType",
                )
            }

            // The id is copied so the reported rawId does not share the tag's array; a null id
            // becomes empty.
            val originalId = tag.id?.clone() ?: ByteArray(0)
            if (originalId.isEmpty()) {
                return createFailure(
                    errorCode = 30005,
                    reason = "The NFC card did not expose an identifier",
                )
            }
            // A 4-, 7- or 8-byte identifier passes this check, while a 10-byte one is rejected.
            if (originalId.size > 8) {
                return createFailure(
                    errorCode = 30005,
                    reason =
                        "The NFC card identifier exceeds the 8-byte limit",
                )
            }

            val isRandomId = PhysicalNfcCardIdNormalizer.isRandomId(
                originalId,
                cardType,
            )
            val isStableId = !isRandomId
            // Random identifiers are rejected only when the option asks for it; otherwise they are
            // returned with idStable false.
            if (options.rejectKnownRandomIds && isRandomId) {
                return createFailure(
                    errorCode = 30006,
                    reason = "The NFC card uses a random identifier",
                )
            }

            // A null from the normalizer means the byte order is undetermined, and the read fails.
            val normalizedId =
                PhysicalNfcCardIdNormalizer.normalize(originalId, cardType)
                    ?: return createFailure(
                        errorCode = 30005,
                        reason =
                            "The NFC card identifier byte order could not " +
                                "be determined",
                    )
            // A tag without NfcA gives null, which leaves atqa and sak null. Errors while reading
            // them also become null instead of failing the read.
            val nfcA = runCatching { NfcA.get(tag) }.getOrNull()
            val atqa = runCatching {
                nfcA?.atqa?.clone()
            }.getOrNull()
            // Masking with 0xFF gives the unsigned value, so a sak short of -120 is reported as
            // 136.
            val sak = runCatching { nfcA?.sak?.toInt()?.and(0xFF) }.getOrNull()
            return PhysicalNfcReadState.Success(
                PhysicalNfcCard(
                    cardId = normalizedId.normalizedId(),
                    rawId = originalId,
                    byteOrder = if (normalizedId.isReversed()) {
                        PhysicalNfcCardIdByteOrder.REVERSED
                    } else {
                        PhysicalNfcCardIdByteOrder.AS_READ
                    },
                    cardType = cardType,
                    technologies = technologies,
                    idStable = isStableId,
                    atqa = atqa,
                    sak = sak,
                ),
            )
        }

        // At delivery, a non-terminal state is dropped if the session was cancelled. A
        // COMPLETED session still delivers it unless its terminal state was already delivered.
        private fun notifyState(state: PhysicalNfcReadState) {
            mainHandler.post {
                if (this@ReaderSession.state.get() != SessionState.CANCELLED &&
                    !terminalDelivered
                ) {
                    callback.onStateChanged(state)
                }
            }
        }
    }

    /**
     * The order of checks settles overlaps. A tag listing both NfcA and MifareClassic is
     * MIFARE_CLASSIC, and NfcA together with IsoDep becomes ISO14443_4A before plain NfcA is
     * tried.
     */
    private fun detectCardType(technologies: List<String>): PhysicalNfcCardType =
        when {
            technologies.contains(MifareClassic::class.java.name) ->
                PhysicalNfcCardType.MIFARE_CLASSIC
            technologies.contains(MifareUltralight::class.java.name) ->
                PhysicalNfcCardType.MIFARE_ULTRALIGHT
            technologies.contains(NfcV::class.java.name) ->
                PhysicalNfcCardType.ISO15693
            technologies.contains(NfcF::class.java.name) ->
                PhysicalNfcCardType.FELICA
            technologies.contains(NfcA::class.java.name) &&
                technologies.contains(IsoDep::class.java.name) ->
                PhysicalNfcCardType.ISO14443_4A
            technologies.contains(NfcA::class.java.name) ->
                PhysicalNfcCardType.ISO14443_A
            else -> PhysicalNfcCardType.UNSUPPORTED
        }

    private fun createFailure(
        errorCode: Int,
        reason: String,
    ): PhysicalNfcReadState.Failure =
        PhysicalNfcReadState.Failure(
            code = errorCode,
            message = reason,
        )

    // Builds the Reader Mode flags; equals EMPTY_READER_FLAGS when no requested type can be polled.
    private fun toReaderFlags(
        allowedCardTypes: Set<PhysicalNfcCardType>,
    ): Int {
        // Any of the four NFC-A-based types turns on NFC-A polling. The sound and NDEF bits are
        // set in every case.
        var flags = if (allowedCardTypes.any(SUPPORTED_CARD_TYPES::contains)) {
            NfcAdapter.FLAG_READER_NFC_A or
                NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS or
                NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
        } else {
            NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS or
                NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
        }

        // For example, {ISO15693} alone gives the base bits plus NFC_V, which differs from
        // EMPTY_READER_FLAGS.
        if (PhysicalNfcCardType.ISO15693 in allowedCardTypes) {
            flags = flags or NfcAdapter.FLAG_READER_NFC_V
        }
        if (PhysicalNfcCardType.FELICA in allowedCardTypes) {
            flags = flags or NfcAdapter.FLAG_READER_NFC_F
        }

        return flags
    }

    /**
     * Moves only from ACTIVE to one of the two final values and never back.
     */
    private enum class SessionState {
        ACTIVE,
        COMPLETED,
        CANCELLED,
    }

    private companion object {
        const val PRESENCE_DELAY_MIN_MS = 100
        const val PRESENCE_DELAY_MAX_MS = 5_000

        /**
         * Types read through NFC-A polling; ISO15693 and FELICA add their own flags instead.
         */
        val SUPPORTED_CARD_TYPES: Set<PhysicalNfcCardType> =
            setOf(
                PhysicalNfcCardType.MIFARE_CLASSIC,
                PhysicalNfcCardType.MIFARE_ULTRALIGHT,
                PhysicalNfcCardType.ISO14443_A,
                PhysicalNfcCardType.ISO14443_4A,
            )

        /**
         * Time from WaitingForCard until the timeout failure, which is 60 seconds.
         */
        const val SESSION_TIMEOUT_MS: Long = 60_000L
        /**
         * These are the base bits with no polling technology, so a result equal to this value
         * means nothing can be detected.
         */
        const val EMPTY_READER_FLAGS =
            NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS or
                NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
    }
}
