/*
 * Broadcasts app-wide events through one hot shared flow with no replay. Producers emit by
 * suspending, by launching in a given scope, or from Java via GlobalScope. Consumers filter that
 * same stream by class, either inside a Compose effect or in a lifecycle scope through a callback
 * interface. Only collectors active when an event is emitted receive it.
 */
package cn.solnoto.banma.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 全局事件总线 - 用于应用内事件通信
 */
object EventBus {
    // 使用SharedFlow实现事件传递
    private val _events = MutableSharedFlow<Event>()
    val events = _events.asSharedFlow()
    
    /**
     * 发布事件
     */
    suspend fun sendEvent(event: Event) {
        _events.emit(event)
    }
    
    /**
     * 在协程作用域发布事件
     */
    fun sendEvent(scope: CoroutineScope, event: Event) {
        // Main.immediate skips redispatch when the caller is already on the main thread.
        scope.launch(Dispatchers.Main.immediate) {
            _events.emit(event)
        }
    }
    
    /**
     * 在Compose中收集事件
     */
    @Composable
    fun <T : Event> collectEvent(eventType: Class<T>, onEvent: (T) -> Unit) {
        // Keyed on eventType, so collection restarts only when the class changes and is cancelled
        // when the composable leaves composition.
        LaunchedEffect(eventType) {
            events.collect { event ->
                if (eventType.isInstance(event)) {
                    @Suppress("UNCHECKED_CAST")
                    onEvent(event as T)
                }
            }
        }
    }
    
    fun sendEventJava(event: Event) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            _events.emit(event)
        }
    }

    fun <T : Event> subscribeJava(lifecycleScope: LifecycleCoroutineScope, eventType: Class<T>, callback: EventCallback<T>) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Runs until the lifecycle scope is cancelled; every subscriber sees all events and
            // keeps only instances of eventType.
            events.collect { event ->
                if (eventType.isInstance(event)) {
                    callback.onEvent(eventType.cast(event))
                }
            }
        }
    }

    interface EventCallback<T : Event> {
        fun onEvent(event: T)
    }

    /**
     * 事件基类
     */
    sealed class Event {
        data class RefreshTeamList(val teamId: String) : Event()
    }
}
