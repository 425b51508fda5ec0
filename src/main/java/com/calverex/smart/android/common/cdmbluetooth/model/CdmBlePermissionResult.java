/*
 * Holds the outcome of a Bluetooth readiness check: a ready flag, hardware, enabled and API-level
 * checks, the list of missing permission names, and an optional extra error text. Callers fill a
 * Builder through chained setters, then call build(), which copies each builder field into the
 * final fields of a new result. Readers then use the getters, or getReadableErrorMessage(), which
 * turns the failed checks into one English sentence.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 蓝牙权限检查结果（线程安全）
 * <p>
 * 使用Builder模式构建，确保不可变性
 */
@Keep
public class CdmBlePermissionResult {
    /**
     * Wrapped by the constructor in an unmodifiable view, so callers of getMissingPermissions()
     * cannot add or remove entries through it.
     */
    @NonNull
    private final List<String> missingPermissions;
    /**
     * Set on its own by the builder and never derived from the other flags, so a result can be
     * ready while other flags are false.
     */
    private final boolean ready;
    private final boolean bluetoothAvailable;
    private final boolean bluetoothEnabled;
    private final boolean versionSupported;
    private final int currentApiLevel;
    private final int minApiLevel;
    @Nullable
    private final String errorMessage;

    /**
     * 获取当前系统API版本
     *
     * @return 当前API级别
     */
    public int getCurrentApiLevel() {
        return currentApiLevel;
    }

    /**
     * 获取错误信息
     *
     * @return 错误信息，如果没有错误则为null
     */
    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 获取最小支持的API级别
     *
     * @return 最小API级别（默认Android 8.0 = API 26）
     */
    public int getMinApiLevel() {
        return minApiLevel;
    }

    /**
     * 获取缺失的权限列表（线程安全，不可变）
     *
     * @return 缺失权限列表
     */
    @NonNull
    public List<String> getMissingPermissions() {
        return missingPermissions;
    }

    /**
     * 获取可读的错误信息（包含版本和权限信息）
     * <p>
     * 此方法是线程安全的，可在任何线程调用
     *
     * @return 可读的错误信息
     */
    @NonNull
    public String getReadableErrorMessage() {
        // Returns at once when ready, so every other flag, the permission list and errorMessage
        // are ignored in this case.
        if (ready) {
            return "All permissions granted";
        }

        StringBuilder sb = new StringBuilder();

        // 版本检查错误
        if (!versionSupported) {
            // With minApiLevel 26 and currentApiLevel 24 this yields "System version not supported
            // (requires API 26, current: 24). ".
            sb.append("System version not supported (requires API ")
                    .append(minApiLevel)
                    .append(", current: ")
                    .append(currentApiLevel)
                    .append("). ");
        }

        // 蓝牙可用性错误
        if (!bluetoothAvailable) {
            // Availability is tested first; when the hardware is missing, the disabled message is
            // left out even if bluetoothEnabled is also false.
            sb.append("Bluetooth not available. ");
        } else if (!bluetoothEnabled) {
            sb.append("Bluetooth is disabled. ");
        }

        // 缺失权限
        if (hasMissingPermissions()) {
            sb.append("Missing permissions: ");
            // Names are joined with ", " in list order, with no separator before the first one.
            for (int i = 0; i < missingPermissions.size(); i++) {
                if (i > 0) sb.append(", ");
                String perm = missingPermissions.get(i);
                // 简化显示：只显示权限的最后一部分（如 CONNECT）
                int lastDot = perm.lastIndexOf('.');
                // For example, "android.permission.BLUETOOTH_CONNECT" becomes "BLUETOOTH_CONNECT".
                // A name without a dot is shown whole.
                sb.append(lastDot >= 0 ? perm.substring(lastDot + 1) : perm);
            }
            sb.append(". ");
        }

        // 其他错误信息
        if (errorMessage != null) {
            // Appended last and as given, after the built-in sentences.
            sb.append(errorMessage);
        }

        // Trimming drops the trailing space left by each ". ". If no check failed and errorMessage
        // is null, the result is an empty string even though ready is false.
        return sb.toString().trim();
    }

    /**
     * 是否有缺失的权限
     *
     * @return true表示有缺失权限
     */
    public boolean hasMissingPermissions() {
        return !missingPermissions.isEmpty();
    }

    /**
     * 蓝牙是否可用（硬件支持）
     *
     * @return true表示可用
     */
    public boolean isBluetoothAvailable() {
        return bluetoothAvailable;
    }

    /**
     * 蓝牙是否已开启
     *
     * @return true表示已开启
     */
    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    /**
     * 是否已满足所有要求
     *
     * @return true表示可以使用蓝牙
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 系统版本是否满足最低要求
     *
     * @return true表示版本满足要求
     */
    public boolean isVersionSupported() {
        return versionSupported;
    }

    @Override
    @NonNull
    public String toString() {
        // Shows only the count of missing permissions, and leaves out minApiLevel and
        // errorMessage, so use getReadableErrorMessage() for details.
        return "CdmBlePermissionResult{" +
                "ready=" + ready +
                ", missingPermissions=" + missingPermissions.size() +
                ", bluetoothAvailable=" + bluetoothAvailable +
                ", bluetoothEnabled=" + bluetoothEnabled +
                ", versionSupported=" + versionSupported +
                ", apiLevel=" + currentApiLevel +
                '}';
    }

    /**
     * 构造函数（私有，通过Builder创建）
     */
    private CdmBlePermissionResult(@NonNull Builder builder) {
        this.ready = builder.ready;
        // Wraps a copy of the builder's list. The view shows the entries the builder held when
        // build() ran.
        this.missingPermissions = Collections.unmodifiableList(new ArrayList<>(builder.missingPermissions));
        this.bluetoothAvailable = builder.bluetoothAvailable;
        this.bluetoothEnabled = builder.bluetoothEnabled;
        this.versionSupported = builder.versionSupported;
        this.minApiLevel = builder.minApiLevel;
        this.currentApiLevel = builder.currentApiLevel;
        this.errorMessage = builder.errorMessage;
    }

    /**
     * Builder类，用于构建CdmBlePermissionResult
     */
    public static class Builder {
        /**
         * Defaults describe a failed check. If build() is called with no setters, the result is
         * not ready, reports API 0 against minimum 26, and reports Bluetooth as not available.
         */
        private boolean ready = false;
        private List<String> missingPermissions = new ArrayList<>();
        private boolean bluetoothAvailable = false;
        private boolean bluetoothEnabled = false;
        private boolean versionSupported = false;
        private int minApiLevel = 26;
        private int currentApiLevel = 0;
        private String errorMessage;

        /**
         * 添加缺失权限
         *
         * @param permission 权限名称
         * @return Builder实例
         */
        @NonNull
        public Builder addMissingPermission(@NonNull String permission) {
            // Appends to the current builder list, so calling setMissingPermissions() later
            // replaces anything added here. Duplicates are kept and shown twice in the readable
            // message.
            this.missingPermissions.add(permission);
            return this;
        }

        /**
         * 构建CdmBlePermissionResult实例
         *
         * @return CdmBlePermissionResult实例
         */
        @NonNull
        public CdmBlePermissionResult build() {
            // Each call creates a new result from the builder's current values.
            return new CdmBlePermissionResult(this);
        }

        /**
         * 蓝牙是否可用
         *
         * @param bluetoothAvailable true表示可用
         * @return Builder实例
         */
        @NonNull
        public Builder setBluetoothAvailable(boolean bluetoothAvailable) {
            this.bluetoothAvailable = bluetoothAvailable;
            return this;
        }

        /**
         * 蓝牙是否已开启
         *
         * @param bluetoothEnabled true表示已开启
         * @return Builder实例
         */
        @NonNull
        public Builder setBluetoothEnabled(boolean bluetoothEnabled) {
            this.bluetoothEnabled = bluetoothEnabled;
            return this;
        }

        /**
         * 设置当前系统API版本
         *
         * @param currentApiLevel 当前API级别
         * @return Builder实例
         */
        @NonNull
        public Builder setCurrentApiLevel(int currentApiLevel) {
            this.currentApiLevel = currentApiLevel;
            return this;
        }

        /**
         * 设置错误信息
         *
         * @param errorMessage 错误信息
         * @return Builder实例
         */
        @NonNull
        public Builder setErrorMessage(@Nullable String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * 设置最小支持的API级别
         *
         * @param minApiLevel 最小API级别
         * @return Builder实例
         */
        @NonNull
        public Builder setMinApiLevel(int minApiLevel) {
            this.minApiLevel = minApiLevel;
            return this;
        }

        /**
         * 设置缺失权限列表
         *
         * @param missingPermissions 缺失权限列表
         * @return Builder实例
         */
        @NonNull
        public Builder setMissingPermissions(@NonNull List<String> missingPermissions) {
            // Copies the argument, so later changes to the caller's list do not reach the builder.
            this.missingPermissions = new ArrayList<>(missingPermissions);
            return this;
        }

        /**
         * 设置是否就绪
         *
         * @param ready true表示已具备使用条件
         * @return Builder实例
         */
        @NonNull
        public Builder setReady(boolean ready) {
            // Nothing checks this flag against the other fields. The caller decides when every
            // requirement is met.
            this.ready = ready;
            return this;
        }

        /**
         * 系统版本是否满足要求
         *
         * @param versionSupported true表示满足要求
         * @return Builder实例
         */
        @NonNull
        public Builder setVersionSupported(boolean versionSupported) {
            this.versionSupported = versionSupported;
            return this;
        }
    }
}
