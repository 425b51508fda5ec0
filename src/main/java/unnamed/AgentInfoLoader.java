/*
 * Asks the AI assistant service for agent info by the device's product id and, when the
 * asynchronous reply arrives, stores it in the shared extras bundle and continues the device flow
 * through proceed, unless cancel came first.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.ai.assistant.api.AIAssistantEnableService;
import com.calverex.smart.ai.assistant.data.PanelAgentInfoOptions;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import io.reactivex.annotations.NonNull;

import kotlin.Unit;

/**
 * 智能体（Agentic）面板加载逻辑。
 */
public class AgentInfoLoader extends AbstractPanelTask {

    @NonNull
    private final Bundle extras;

    /**
     * Set by cancel and read in the reply callback, which may run on another thread.
     */
    private volatile boolean cancelled;

    public AgentInfoLoader(@NonNull Bundle extras, IPanelCallerCallback callback) {
        super();
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public int execute(@NonNull Object device) {
        // Any argument that is not a DeviceBean throws ClassCastException here.
        return requestAgentInfo((DeviceBean) device);
    }

    public int requestAgentInfo(@NonNull DeviceBean bean) {
        AIAssistantEnableService aiAssistantEnableService = (AIAssistantEnableService) ServiceManager.getInstance()
                .findService(AIAssistantEnableService.class.getName());

        // Returns 2 without calling proceed, so the flow does not continue from this task.
        if (aiAssistantEnableService == null) {
            return 2;
        }

        String productId = bean.getProductId();
        if (TextUtils.isEmpty(productId)) {
            return 2;
        }

        aiAssistantEnableService.getPanelAgentInfo(
                productId,
                new PanelAgentInfoOptions(1, true),
                agentInfo -> onAgentInfoReceived(bean, agentInfo)
        );
        // Returning 0 only means the request was issued; proceed runs later from
        // onAgentInfoReceived.
        return 0;
    }

    private Unit onAgentInfoReceived(DeviceBean bean, AgentInfo agentInfo) {
        // A reply arriving after cancel is dropped: extras stay untouched and proceed is never
        // called.
        if (cancelled) {
            return Unit.INSTANCE;
        }

        // 用 extras 传递 AgentInfo 给后续任务
        if (agentInfo != null) {
            // A null agentInfo still proceeds, just without the "agent_info" entry, so later tasks
            // must handle its absence.
            extras.putSerializable("agent_info", agentInfo);
        }

        // 继续执行后续的设备处理流程
        proceed(bean);

        return Unit.INSTANCE;
    }
}
