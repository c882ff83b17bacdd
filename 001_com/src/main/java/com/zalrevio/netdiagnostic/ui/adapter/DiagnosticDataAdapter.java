/*
 * Shows diagnostic records in a RecyclerView list, one row per record, and hands clicks on a row's
 * detail, copy and delete buttons to a single listener. setData replaces the adapter's own list
 * and redraws every row. onBindViewHolder formats each record and binds three click handlers that
 * look up the listener only when clicked, so a listener set after binding still receives the
 * clicks.
 */
package com.zalrevio.netdiagnostic.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the diagnostic data screen: time, kind and outcome of a record, its URL, and buttons to
 * show, copy or delete it.
 */
public class DiagnosticDataAdapter extends RecyclerView.Adapter<DiagnosticDataAdapter.ResultViewHolder> {

    public interface OnItemClickListener {
        void onDetailClick(DTODiagnosticResult result);

        void onCopyClick(DTODiagnosticResult result);

        void onDeleteClick(DTODiagnosticResult result);
    }

    /**
     * The adapter's own list, cleared and refilled by setData. Later changes to the caller's list
     * do not show until setData is called again.
     */
    private final List<DTODiagnosticResult> data = new ArrayList<>();
    private OnItemClickListener listener;

    public DiagnosticDataAdapter(List<DTODiagnosticResult> data) {
        setData(data);
    }

    /**
     * A null list leaves the adapter empty instead of failing. notifyDataSetChanged then rebinds
     * every row, because no finer change set is computed.
     */
    public void setData(List<DTODiagnosticResult> results) {
        data.clear();
        if (results != null) {
            data.addAll(results);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nd_item_diagnostic_data, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        DTODiagnosticResult result = data.get(position);
        // A new formatter is made on each bind. The timestamp is read by Date as epoch
        // milliseconds and formatted in the device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(result.getTimestamp()));
        // Any type other than TYPE_DIAGNOSIS, including null, is labelled as a request.
        String kind = DTODiagnosticResult.TYPE_DIAGNOSIS.equals(result.getType()) ? "诊断" : "请求";
        holder.title.setText(time + "  " + kind + (result.isReported() ? "  已上报" : ""));
        holder.status.setText(result.isFailed() ? "异常" : "正常");
        // A diagnosis row shows its target count and network type, and any other record shows its
        // method and URL. For a diagnosis, getTargets must not return null, since size() is called
        // on it.
        holder.url.setText(DTODiagnosticResult.TYPE_DIAGNOSIS.equals(result.getType())
                ? result.getTargets().size() + " 个目标，网络：" + result.getNetworkType()
                : result.getMethod() + " " + result.getUrl());
        // The listener is read when the button is clicked, not when the row is bound, so clicks
        // made before setOnItemClickListener do nothing.
        holder.detail.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDetailClick(result);
            }
        });
        holder.copy.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCopyClick(result);
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(result);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the six views of one row, looked up once when the row is inflated so that each bind
     * does not search the layout again.
     */
    static class ResultViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView status;
        final TextView url;
        final TextView detail;
        final TextView copy;
        final TextView delete;

        ResultViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.nd_item_title);
            status = itemView.findViewById(R.id.nd_item_status);
            url = itemView.findViewById(R.id.nd_item_url);
            detail = itemView.findViewById(R.id.nd_item_detail);
            copy = itemView.findViewById(R.id.nd_item_copy);
            delete = itemView.findViewById(R.id.nd_item_delete);
        }
    }
}
