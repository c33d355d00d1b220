/*
 * Builds four tables that turn a constant of an Amazon in-app purchase enum into a small case
 * number, indexed by the constant's ordinal. The static initializer fills each table by pairing
 * two kinds of wrapper: a getter that returns one enum constant, and an ordinal reader for that
 * enum type. Each wrapper logs its call and asks DexBridge whether the Amazon IAP SDK is enabled.
 * Only if it is does the wrapper do the real access, between StartTimeStats start and stop calls.
 * The tables are written once during class initialization, and nothing in this class writes them
 * afterwards.
 */
package com.privotec.mobile.acs.services.billing.amazon;

import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Ordinal-to-case tables for switches over the Amazon IAP enums; SDK access goes through SafeDK wrappers.
class AmazonInAppPurchaseServiceSwitchMaps {
    /**
     * Sized by the enum's values() count, so every ordinal has a slot. Slots not written below
     * keep the default 0, which matches none of the case numbers, since those start at 1. Unlike
     * the other three tables, this one is created in its declaration, and that runs before the
     * static block, so it exists when the first write happens.
     */
    static final int[] $SwitchMap$com$amazon$device$iap$model$PurchaseUpdatesResponse$RequestStatus = new int[PurchaseUpdatesResponse.RequestStatus.values().length];
    /**
     * Holds case numbers 1 to 4 for SUCCESSFUL, ALREADY_PURCHASED, FAILED and INVALID_SKU in that
     * order. Being final and not set at its declaration, it must be assigned exactly once inside
     * the static block.
     */
    static final int[] $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus;
    /**
     * Holds 1 for CONSUMABLE and 2 for ENTITLED; a lookup for any other ProductType ordinal reads
     * 0.
     */
    static final int[] $SwitchMap$com$amazon$device$iap$model$ProductType;
    /**
     * Holds 1 for NOT_SUPPORTED, 2 for SUCCESSFUL and 3 for FAILED. The case numbers follow the
     * order of the writes below, not the order of the enum's constants.
     */
    static final int[] $SwitchMap$com$amazon$device$iap$model$ProductDataResponse$RequestStatus;

    static {
        // Each entry has its own try. A NoSuchFieldError for one constant, raised when the enum
        // loaded at runtime lacks it, then leaves only that slot at 0 while the remaining entries
        // are still filled.
        try {
            // SUCCESSFUL gets case 1. When the SDK is disabled, the ordinal reader returns 0
            // whatever it is given, so this write and the next one both land in slot 0. The later
            // write wins, and slot 0 ends at 2.
            $SwitchMap$com$amazon$device$iap$model$PurchaseUpdatesResponse$RequestStatus[safedk_PurchaseUpdatesResponse$RequestStatus_ordinal_946db081163e38cb10fed4236373fe1b(safedk_getSField_PurchaseUpdatesResponse$RequestStatus_SUCCESSFUL_1922b254078daa0b70203b3c11dae994())] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$amazon$device$iap$model$PurchaseUpdatesResponse$RequestStatus[safedk_PurchaseUpdatesResponse$RequestStatus_ordinal_946db081163e38cb10fed4236373fe1b(safedk_getSField_PurchaseUpdatesResponse$RequestStatus_FAILED_d97e4543020449ee37d899d202d5d795())] = 2;
        } catch (NoSuchFieldError e) {}
        // The array has to exist before the writes that follow. If this assignment moved after
        // them, those writes would throw NullPointerException, which the NoSuchFieldError handlers
        // do not catch, and class initialization would fail.
        $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus = new int[PurchaseResponse.RequestStatus.values().length];
        try {
            // SUCCESSFUL gets case 1. With the SDK disabled, all four writes to this table target
            // slot 0, so it ends at 4 from the INVALID_SKU write.
            $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus[safedk_PurchaseResponse$RequestStatus_ordinal_7fb6969d8bc84954e6ebe5735958a62c(safedk_getSField_PurchaseResponse$RequestStatus_SUCCESSFUL_a6c437b3e7aefb7256f4e13fd4ce3cf9())] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // ALREADY_PURCHASED gets case 2, a separate number from SUCCESSFUL, so a lookup can
            // tell the two statuses apart.
            $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus[safedk_PurchaseResponse$RequestStatus_ordinal_7fb6969d8bc84954e6ebe5735958a62c(safedk_getSField_PurchaseResponse$RequestStatus_ALREADY_PURCHASED_4970689a90c895ed5e442abc1b181125())] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus[safedk_PurchaseResponse$RequestStatus_ordinal_7fb6969d8bc84954e6ebe5735958a62c(safedk_getSField_PurchaseResponse$RequestStatus_FAILED_14d00a25632912d711eb954feb420cf2())] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus[safedk_PurchaseResponse$RequestStatus_ordinal_7fb6969d8bc84954e6ebe5735958a62c(safedk_getSField_PurchaseResponse$RequestStatus_INVALID_SKU_6f781a67e00ecb83b447cbcba2362148())] = 4;
        } catch (NoSuchFieldError e) {}
        // Same construction for ProductType: sized by its values() count, then written for two
        // constants only, so longer enums leave the extra slots at 0.
        $SwitchMap$com$amazon$device$iap$model$ProductType = new int[ProductType.values().length];
        try {
            $SwitchMap$com$amazon$device$iap$model$ProductType[safedk_ProductType_ordinal_80fe7449ba479b20fa013304c671f073(safedk_getSField_ProductType_CONSUMABLE_65122f97c6cf1d58483c710c10d8dd80())] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // ENTITLED gets case 2; with the SDK disabled it overwrites the 1 that CONSUMABLE left
            // in slot 0.
            $SwitchMap$com$amazon$device$iap$model$ProductType[safedk_ProductType_ordinal_80fe7449ba479b20fa013304c671f073(safedk_getSField_ProductType_ENTITLED_ccbdc7266217d72b235a72d763ed1028())] = 2;
        } catch (NoSuchFieldError e) {}
        // The last table, built in the same order: array first, then one guarded write per
        // constant. With the SDK disabled, its slot 0 ends at 3 after the FAILED write.
        $SwitchMap$com$amazon$device$iap$model$ProductDataResponse$RequestStatus = new int[ProductDataResponse.RequestStatus.values().length];
        try {
            $SwitchMap$com$amazon$device$iap$model$ProductDataResponse$RequestStatus[safedk_ProductDataResponse$RequestStatus_ordinal_2e3e53550e8fa504312f946d514a2ef8(safedk_getSField_ProductDataResponse$RequestStatus_NOT_SUPPORTED_b7a03cefccdf311f0aaf99afd495a48b())] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$amazon$device$iap$model$ProductDataResponse$RequestStatus[safedk_ProductDataResponse$RequestStatus_ordinal_2e3e53550e8fa504312f946d514a2ef8(safedk_getSField_ProductDataResponse$RequestStatus_SUCCESSFUL_d8fc90516254bfb2ac91999858a23d2e())] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // FAILED gets case 3, the highest number used in this table.
            $SwitchMap$com$amazon$device$iap$model$ProductDataResponse$RequestStatus[safedk_ProductDataResponse$RequestStatus_ordinal_2e3e53550e8fa504312f946d514a2ef8(safedk_getSField_ProductDataResponse$RequestStatus_FAILED_8bc2f01d85ee2f2a2409fd39ea43db47())] = 3;
        } catch (NoSuchFieldError e) {}
    }

    /**
     * Returns the ordinal of a ProductDataResponse request status. When the Amazon IAP SDK is
     * disabled it returns 0 without reading the argument. Because 0 is also the ordinal of a
     * first-declared constant, the result alone cannot show whether the SDK was disabled. When
     * enabled, a null argument makes ordinal() throw NullPointerException.
     */
    public static int safedk_ProductDataResponse$RequestStatus_ordinal_2e3e53550e8fa504312f946d514a2ef8(ProductDataResponse.RequestStatus requestStatus) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->ordinal()I");
        // The check comes after the log line, so every call is logged whether or not the SDK is
        // enabled.
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return 0;
        }
        // startMeasure takes the SDK package id plus a signature string, while stopMeasure takes
        // only the signature, so the two strings must match exactly for the pair to correspond. If
        // the measured call throws, stopMeasure is not reached.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->ordinal()I");
        // The only step that touches the SDK type, and it runs only on the enabled path.
        int ordinal = requestStatus.ordinal();
        instance.stopMeasure("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->ordinal()I");
        return ordinal;
    }

    /**
     * Same contract as the reader above, for ProductType: 0 when the SDK is disabled, otherwise
     * the real ordinal. The static block calls it twice.
     */
    public static int safedk_ProductType_ordinal_80fe7449ba479b20fa013304c671f073(ProductType productType) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
        int ordinal = productType.ordinal();
        instance.stopMeasure("Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
        return ordinal;
    }

    /**
     * Same contract for PurchaseResponse.RequestStatus; the static block calls it four times, once
     * per constant it maps.
     */
    public static int safedk_PurchaseResponse$RequestStatus_ordinal_7fb6969d8bc84954e6ebe5735958a62c(PurchaseResponse.RequestStatus requestStatus) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ordinal()I");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ordinal()I");
        int ordinal = requestStatus.ordinal();
        instance.stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ordinal()I");
        return ordinal;
    }

    /**
     * Same contract for PurchaseUpdatesResponse.RequestStatus; the static block calls it for
     * SUCCESSFUL and FAILED only.
     */
    public static int safedk_PurchaseUpdatesResponse$RequestStatus_ordinal_946db081163e38cb10fed4236373fe1b(PurchaseUpdatesResponse.RequestStatus requestStatus) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->ordinal()I");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->ordinal()I");
        int ordinal = requestStatus.ordinal();
        instance.stopMeasure("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->ordinal()I");
        return ordinal;
    }

    /**
     * Returns ProductDataResponse.RequestStatus.FAILED when the SDK is enabled. Otherwise it
     * returns whatever DexBridge.generateEmptyObject yields for the type descriptor, cast to the
     * enum type. In the static block that value only goes to the ordinal reader, which ignores its
     * argument while the SDK stays disabled.
     */
    public static ProductDataResponse.RequestStatus safedk_getSField_ProductDataResponse$RequestStatus_FAILED_8bc2f01d85ee2f2a2409fd39ea43db47() {
        // Log lines for constant reads are tagged "SField>", while the ordinal readers use
        // "Call>". Each tag is followed by a JVM-style descriptor of the member accessed.
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            // The cast succeeds for null or for an instance of this enum; any other returned
            // object would throw ClassCastException here.
            return (ProductDataResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        // Reading the constant is the only work timed between the start and stop calls; its
        // ordinal is read later, by the separate reader.
        ProductDataResponse.RequestStatus status = ProductDataResponse.RequestStatus.FAILED;
        instance.stopMeasure("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        return status;
    }

    /**
     * Getter for NOT_SUPPORTED, the constant that takes case 1 in the ProductDataResponse table;
     * it follows the same enabled and disabled paths as the FAILED getter.
     */
    public static ProductDataResponse.RequestStatus safedk_getSField_ProductDataResponse$RequestStatus_NOT_SUPPORTED_b7a03cefccdf311f0aaf99afd495a48b() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->NOT_SUPPORTED:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (ProductDataResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->NOT_SUPPORTED:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        ProductDataResponse.RequestStatus status = ProductDataResponse.RequestStatus.NOT_SUPPORTED;
        instance.stopMeasure("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->NOT_SUPPORTED:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        return status;
    }

    /**
     * Getter for SUCCESSFUL in ProductDataResponse, which takes case 2 there, not case 1 as in the
     * two other status tables.
     */
    public static ProductDataResponse.RequestStatus safedk_getSField_ProductDataResponse$RequestStatus_SUCCESSFUL_d8fc90516254bfb2ac91999858a23d2e() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (ProductDataResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        ProductDataResponse.RequestStatus status = ProductDataResponse.RequestStatus.SUCCESSFUL;
        instance.stopMeasure("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
        return status;
    }

    /**
     * Getter for ProductType.CONSUMABLE, which takes case 1. With the SDK disabled, it returns the
     * DexBridge placeholder cast to ProductType.
     */
    public static ProductType safedk_getSField_ProductType_CONSUMABLE_65122f97c6cf1d58483c710c10d8dd80() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/ProductType;->CONSUMABLE:Lcom/amazon/device/iap/model/ProductType;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (ProductType) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductType;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/ProductType;->CONSUMABLE:Lcom/amazon/device/iap/model/ProductType;");
        ProductType type = ProductType.CONSUMABLE;
        instance.stopMeasure("Lcom/amazon/device/iap/model/ProductType;->CONSUMABLE:Lcom/amazon/device/iap/model/ProductType;");
        return type;
    }

    /**
     * Getter for ProductType.ENTITLED, which takes case 2; its timing key differs from the
     * CONSUMABLE getter only in the constant name.
     */
    public static ProductType safedk_getSField_ProductType_ENTITLED_ccbdc7266217d72b235a72d763ed1028() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/ProductType;->ENTITLED:Lcom/amazon/device/iap/model/ProductType;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (ProductType) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductType;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/ProductType;->ENTITLED:Lcom/amazon/device/iap/model/ProductType;");
        ProductType type = ProductType.ENTITLED;
        instance.stopMeasure("Lcom/amazon/device/iap/model/ProductType;->ENTITLED:Lcom/amazon/device/iap/model/ProductType;");
        return type;
    }

    /**
     * Getter for ALREADY_PURCHASED, which takes case 2 in the PurchaseResponse table; with the SDK
     * disabled it yields the DexBridge placeholder.
     */
    public static PurchaseResponse.RequestStatus safedk_getSField_PurchaseResponse$RequestStatus_ALREADY_PURCHASED_4970689a90c895ed5e442abc1b181125() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ALREADY_PURCHASED:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (PurchaseResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ALREADY_PURCHASED:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        PurchaseResponse.RequestStatus status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
        instance.stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ALREADY_PURCHASED:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        return status;
    }

    /**
     * Getter for PurchaseResponse FAILED, which takes case 3. It is a separate method from the
     * FAILED getters of the other two status enums, because each enum type has its own FAILED
     * constant.
     */
    public static PurchaseResponse.RequestStatus safedk_getSField_PurchaseResponse$RequestStatus_FAILED_14d00a25632912d711eb954feb420cf2() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (PurchaseResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        PurchaseResponse.RequestStatus status = PurchaseResponse.RequestStatus.FAILED;
        instance.stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        return status;
    }

    /**
     * Getter for INVALID_SKU, which takes case 4; it is the last write to its table, so on the
     * disabled path its case number is the one left in slot 0.
     */
    public static PurchaseResponse.RequestStatus safedk_getSField_PurchaseResponse$RequestStatus_INVALID_SKU_6f781a67e00ecb83b447cbcba2362148() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->INVALID_SKU:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (PurchaseResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->INVALID_SKU:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        PurchaseResponse.RequestStatus status = PurchaseResponse.RequestStatus.INVALID_SKU;
        instance.stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->INVALID_SKU:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        return status;
    }

    /**
     * Getter for PurchaseResponse SUCCESSFUL, which takes case 1 and is the first write to that
     * table.
     */
    public static PurchaseResponse.RequestStatus safedk_getSField_PurchaseResponse$RequestStatus_SUCCESSFUL_a6c437b3e7aefb7256f4e13fd4ce3cf9() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (PurchaseResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        PurchaseResponse.RequestStatus status = PurchaseResponse.RequestStatus.SUCCESSFUL;
        instance.stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
        return status;
    }

    /**
     * Getter for PurchaseUpdatesResponse FAILED, which takes case 2; its write is the second of
     * the two to that table.
     */
    public static PurchaseUpdatesResponse.RequestStatus safedk_getSField_PurchaseUpdatesResponse$RequestStatus_FAILED_d97e4543020449ee37d899d202d5d795() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (PurchaseUpdatesResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
        PurchaseUpdatesResponse.RequestStatus status = PurchaseUpdatesResponse.RequestStatus.FAILED;
        instance.stopMeasure("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->FAILED:Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
        return status;
    }

    /**
     * Getter for PurchaseUpdatesResponse SUCCESSFUL, which takes case 1; it supplies the very
     * first write made by the static block.
     */
    public static PurchaseUpdatesResponse.RequestStatus safedk_getSField_PurchaseUpdatesResponse$RequestStatus_SUCCESSFUL_1922b254078daa0b70203b3c11dae994() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (PurchaseUpdatesResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap",
                "Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
        // The constant is read inside the timed section, so its timing is recorded under this
        // getter's signature string.
        PurchaseUpdatesResponse.RequestStatus status = PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL;
        instance.stopMeasure("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
        return status;
    }
}
