/*
 * Shows how a fixed set of hostnames resolve through two lookup paths, listing each result as a
 * row, and separately loads an image from a typed URL. performDataRequest builds the hostname
 * lists and the adapter, then starts two streams. One is a one-shot background job that resolves
 * every hostname through the system resolver and adds all of its rows at once. The other is a
 * 3-second timer that, on the main thread, asks AliHttpDns about each still-pending hostname,
 * adding a row and dropping the name once an answer arrives. Both streams sit in one
 * CompositeDisposable that onDestroy disposes, and the timer also stops itself after six ticks.
 */
package com.zalrevio.module.assist;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.http.dns.AliHttpDns;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityIpInfoBinding;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class IpInfoActivity extends BaseActivity<ActivityIpInfoBinding> {

    /**
     * Row adapter; rows are added through addData, and only on the main thread.
     */
    private BaseQuickAdapter<IpInfo, BaseViewHolder> adapter;
    /**
     * The interval's own subscription, captured in doOnSubscribe so pollHttpDns can stop the timer
     * without touching the system DNS job.
     */
    private Disposable pollDisposable;
    private final CompositeDisposable lookupDisposables = new CompositeDisposable();
    /**
     * Hostnames with no AliHttpDns answer yet; copy-on-write so pollHttpDns can remove entries
     * while looping over it.
     */
    private CopyOnWriteArrayList<String> pendingHostnames;
    /**
     * Count of timer ticks handled so far; it is compared before incrementing to decide when
     * polling ends.
     */
    private int pollCount;
    /**
     * Every hostname to resolve, filled in initHostnames and read by the background system DNS
     * job.
     */
    private ArrayList<String> hostnames;
    private List<IpInfo> ipInfoList;

    private void setPollDisposable(Disposable disposable) throws Exception {
        pollDisposable = disposable;
    }

    /**
     * Needs initHostnames and initAdapter to have run first, because both streams read the
     * hostname lists and write to adapter.
     */
    private void startDnsLookup() {
        // 同步解析系统DNS，需要放在线程执行，不要放在主线程执行，有网络请求
        lookupDisposables.add(Observable.<List>create(emitter -> emitSystemDnsResults(emitter)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> addIpInfos(list)));
        // 这里用一个定时器定时去尝试获取阿里HttpDns解析的结果
        lookupDisposables.add(Observable.interval(3, 3, TimeUnit.SECONDS).doOnSubscribe(disposable -> setPollDisposable(disposable)).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> pollHttpDns(l)));
    }

    /**
     * Builds the row for one hostname. With useSystemDns it blocks on the system resolver and
     * always returns a row: the addresses, an error line on UnknownHostException, or a null ipList
     * if the lookup gave an empty list. Otherwise it asks AliHttpDns and returns null when nothing
     * came back, which pollHttpDns reads as not resolved yet.
     */
    private IpInfo resolveHost(String hostname, boolean useSystemDns) {
        IpInfo ipInfo = null;
        if (useSystemDns) {
            ipInfo = new IpInfo();
            ipInfo.setHostName(hostname);
            ipInfo.setDnsType("系统DNS");
            try {
                List<InetAddress> list = Dns.SYSTEM.lookup(hostname);
                if (list != null && list.size() > 0) {
                    List<String> ipLines = new ArrayList<>();
                    // Each address becomes one line, tagged ipv4, ipv6 or unknown by its
                    // InetAddress subclass.
                    for (InetAddress address : list) {
                        if (address instanceof Inet4Address) {
                            ipLines.add("ipv4：" + address.getHostAddress());
                        } else if (address instanceof Inet6Address) {
                            ipLines.add("ipv6：" + address.getHostAddress());
                        } else {
                            ipLines.add("unknown:" + address.getHostAddress());
                        }
                    }
                    ipInfo.setIpList(ipLines);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                ipInfo.setIpList(Arrays.asList("解析出错：" + e.getMessage()));
            }
        } else {
            List<InetAddress> list;
            try {
                list = AliHttpDns.getInstance().lookup(hostname);
            } catch (UnknownHostException e) {
                // Not resolved (yet): no row, tried again on the next tick.
                list = null;
            }
            // A null or empty answer leaves ipInfo null, so the caller adds no row this tick.
            if (CollectionUtil.isNotEmpty(list)) {
                ipInfo = new IpInfo();
                ipInfo.setHostName(hostname);
                ipInfo.setDnsType("阿里HttpDns");
                List<String> ipLines = new ArrayList<>();
                for (InetAddress address : list) {
                    if (address instanceof Inet4Address) {
                        ipLines.add("ipv4：" + address.getHostAddress());
                    } else if (address instanceof Inet6Address) {
                        ipLines.add("ipv6：" + address.getHostAddress());
                    } else {
                        ipLines.add("unknown:" + address.getHostAddress());
                    }
                }
                ipInfo.setIpList(ipLines);
            }
        }
        return ipInfo;
    }

    /**
     * Resolves every hostname one after another before emitting, so all system DNS rows reach the
     * list in a single update. The rows are collected apart from the adapter's list, which only the
     * main thread changes.
     */
    private void emitSystemDnsResults(ObservableEmitter emitter) throws Exception {
        List<IpInfo> results = new ArrayList<>();
        for (String hostname : hostnames) {
            IpInfo ipInfo = resolveHost(hostname, true);
            results.add(ipInfo);
        }
        // Emits exactly once; no null entries reach the adapter, since the system path of
        // resolveHost always returns a row.
        emitter.onNext(results);
        emitter.onComplete();
    }

    /**
     * Runs on the main thread through observeOn and adds the whole batch in one call.
     */
    private void addIpInfos(List ipInfoList) throws Exception {
        adapter.addData(ipInfoList);
    }

    /**
     * Runs on the main thread on each tick. With seven hostnames, a tick where three answer adds
     * three rows and leaves four pending for the next tick.
     */
    private void pollHttpDns(Long l) throws Exception {
        // The loop walks a snapshot of the copy-on-write list, so removing inside it neither
        // throws nor skips names.
        for (String hostname : pendingHostnames) {
            IpInfo ipInfo = resolveHost(hostname, false);
            if (ipInfo != null) {
                pendingHostnames.remove(hostname);
                adapter.addData(ipInfo);
            }
        }
        // The comparison happens before the increment, so ticks see 0 through 5 and the sixth
        // tick, about 18 seconds in, disposes the timer. Names still pending then never get an
        // HttpDns row.
        if (pollCount++ >= 5) pollDisposable.dispose();
    }

    @Override
    protected void onDestroy() {
        // Stops the system DNS job and the timer so neither one touches the adapter after the
        // activity is gone.
        lookupDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Clearing the transition after finish removes the exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder//
                .setStatusBarView(binding.statusBarView)//
                .setDarkMode(false)//
                .apply();
        binding.ivBack.setOnClickListener(view -> onBackClick(view));
        binding.btnLoadImage.setOnClickListener(view -> onLoadImageClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onLoadImageClick(View view) {
        loadImage();
    }


    @Override
    protected ActivityIpInfoBinding inflateBinding() {
        return ActivityIpInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_ip_info;
    }

    @Override
    protected void performDataRequest() {
        // The order matters. initHostnames creates the lists that the adapter and the lookups use,
        // and the adapter must exist before startDnsLookup can deliver rows.
        initHostnames();
        initTitle();
        initAdapter();
        startDnsLookup();
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<IpInfo, BaseViewHolder>(R.layout.common_view_item_ip_info, ipInfoList) {
            @Override
            protected void convert(BaseViewHolder helper, IpInfo item) {
                helper.setText(R.id.tv_hostname, item.hostName);
                // The DNS type is only set when present, so otherwise a recycled view keeps the
                // text it already showed.
                if (!TextUtils.isEmpty(item.dnsType)) {
                    helper.setText(R.id.tv_dns_type, item.dnsType);
                }
                // Joins the ip lines with newlines and no trailing one; a null or empty list
                // yields an empty string.
                StringBuffer buffer = new StringBuffer();
                if (item.ipList == null || item.ipList.isEmpty()) {}
                else {
                    for (int i = 0; i < item.ipList.size(); i++) {
                        buffer.append(item.ipList.get(i));
                        if (i != item.ipList.size() - 1) buffer.append("\n");
                    }
                }
                helper.setText(R.id.tv_ip, buffer.toString());
            }
        };
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1-pixel gap below each row as a separator.
                outRect.set(0, 0, 0, 1);
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    private void initHostnames() {
        ipInfoList = new ArrayList();
        hostnames = new ArrayList();
        hostnames.addAll(
                Arrays.asList(
                        "app.weatherapp.example",
                        "apptest.weatherapp.example",
                        "cdn.weatherapp.example",
                        "cdntest.weatherapp.example",
                        "wapweather.portal.example",
                        "api.weatherapp.example",
                        "weather-app.portal.example"
                )
        );
        // Every name starts out pending; the list is a separate copy, so removals leave hostnames
        // intact.
        pendingHostnames = new CopyOnWriteArrayList(hostnames);
        // Handed to AliHttpDns before polling starts; the first poll comes 3 seconds after
        // startDnsLookup.
        AliHttpDns.getInstance().preResolve(hostnames);
    }

    private void initTitle() {
        binding.tvTitle.setText("ip信息");
    }

    /**
     * Loads the URL typed into etImageUrl into ivImage with Glide; an empty field shows a toast
     * and stops there.
     */
    private void loadImage() {
        String url = binding.etImageUrl.getText().toString();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("图片url不能为空");
            return;
        }
        Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ToastUtil.showLongToast("图片加载失败：" + e.getMessage());
                // Returning false from both callbacks lets Glide carry on with its default
                // handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(binding.ivImage);
    }

    /**
     * One row: the hostname, the resolver label and the lines shown under it. ipList may stay
     * null.
     */
    private class IpInfo {
        private String hostName;
        private String dnsType;
        private List<String> ipList;

        public void setIpList(List<String> ipList) {
            this.ipList = ipList;
        }

        public String getDnsType() {
            return dnsType;
        }

        public List<String> getIpList() {
            return this.ipList;
        }

        public String getHostName() {
            return hostName;
        }

        public void setDnsType(String dnsType) {
            this.dnsType = dnsType;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }
    }
}
