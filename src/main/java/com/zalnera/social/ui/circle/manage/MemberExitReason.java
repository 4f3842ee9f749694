/*
 * Holds four member-exit reason codes as static strings, read through getters on one shared
 * instance, along with a fixed map from each code to its Chinese display label. The private
 * constructor means the static instance field is the only way to reach the getters.
 */
package com.zalnera.social.ui.circle.manage;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class MemberExitReason {

    @NotNull
    private static String overdueReason = "overdue";

    @NotNull
    private static String exitReason = "exit";

    @NotNull
    private static String kickOutReason = "kick_out";

    @NotNull
    private static String blackReason = "black";

    /**
     * The keys are literal copies of the four reason codes and are not read from the fields above.
     * Kotlin mapOf keeps the listed order, so iteration goes overdue, exit, kick_out, black.
     */
    @NotNull
    private static final Map<String, String> reasonLabels;

    @NotNull
    public final String getOverdueReason() {
        return overdueReason;
    }

    @NotNull
    public final String getExitReason() {
        return exitReason;
    }

    @NotNull
    public final String getKickOutReason() {
        return kickOutReason;
    }

    @NotNull
    public final String getBlackReason() {
        return blackReason;
    }

    @NotNull
    public final Map<String, String> getReasonLabels() {
        return reasonLabels;
    }

    private MemberExitReason() {
    }

    static {
        // The single instance is assigned here, before its textual declaration below. Java allows
        // this because it is an assignment, not a read.
        instance = new MemberExitReason();
        reasonLabels =  MapsKt.mapOf(
                TuplesKt.to("overdue", "过期成员"),
                TuplesKt.to("exit", "退圈成员"),
                TuplesKt.to("kick_out", "被退圈成员"),
                TuplesKt.to("black", "黑名单")
        );
    }

    public static final MemberExitReason instance;

}
