/*
 * Shows a diagnostic record as plain text in a dialog, and setResult must be called before the
 * dialog is created. onCreateDialog passes the record to format, which writes the shared header
 * lines and then request blocks through appendRequest. A plain request gets one block for itself,
 * and a diagnosis gets one block per target, each preceded by a blank line.
 */
package com.zalrevio.netdiagnostic.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows every field of a diagnostic record, with one block per probed target of a diagnosis.
 */
public class DiagnosticDetailDialog extends DialogFragment {
    private DTODiagnosticResult result;

    public void setResult(DTODiagnosticResult result) {
        this.result = result;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a result, the dialog opens with an empty message instead of failing.
        return new AlertDialog.Builder(requireContext())
                .setTitle("诊断详情")
                .setMessage(result == null ? "" : format(result))
                .setPositiveButton("关闭", null)
                .create();
    }

    /**
     * Package-private and static, so the same text can be built without a dialog. The header
     * always has four lines: id, time, network with its availability, and the reported flag.
     */
    static String format(DTODiagnosticResult result) {
        StringBuilder sb = new StringBuilder();
        sb.append("ID：").append(result.getDiagnosticId()).append('\n');
        sb.append("时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(result.getTimestamp()))).append('\n');
        sb.append("网络：").append(result.getNetworkType())
                .append(result.isNetworkAvailable() ? "（可用）" : "（不可用）").append('\n');
        sb.append("已上报：").append(result.isReported() ? "是" : "否").append('\n');
        // The request fields of a diagnosis itself are not printed, only those of its targets. An
        // empty target list leaves just the header.
        if (DTODiagnosticResult.TYPE_DIAGNOSIS.equals(result.getType())) {
            for (DTODiagnosticResult target : result.getTargets()) {
                sb.append('\n');
                appendRequest(sb, target);
            }
        } else {
            appendRequest(sb, result);
        }
        return sb.toString();
    }

    private static void appendRequest(StringBuilder sb, DTODiagnosticResult request) {
        sb.append(request.getMethod()).append(' ').append(request.getUrl()).append('\n');
        sb.append("状态码：").append(request.getStatusCode()).append('\n');
        // The error line appears only when an error is present.
        if (request.getError() != null) {
            sb.append("错误：").append(request.getError()).append('\n');
        }
        // All five timings are printed as stored, each with an ms suffix, on one line.
        sb.append("DNS：").append(request.getDnsMs()).append("ms，连接：").append(request.getConnectMs())
                .append("ms，TLS：").append(request.getTlsMs()).append("ms，首包：").append(request.getTtfbMs())
                .append("ms，总计：").append(request.getTotalMs()).append("ms\n");
    }
}
