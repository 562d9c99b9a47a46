/*
 * Builds the EventHandler, which gathers the dispatcher, the survey and session controllers, the
 * listener registry, the media loader, the survey flow, the polling pieces, the endpoint and the
 * configurator. Its factory resolves all ten providers on each get, so one EventHandler builds
 * every uncached object beneath it. FlowController, SessionManager and PollManager take a Provider
 * of EventHandler instead, which keeps this eager construction from looping back.
 */
package handler

import config.Configurator
import controller.SurveyController
import dagger.internal.Factory
import dispatch.Dispatcher
import endpoint.Endpoint
import flowcontrol.SessionController
import javax.inject.Provider
import media.MediaLoader
import media.SurveyFlow
import poll.Poll
import poll.PollSchedule
import registry.ListenerRegistry

class EventHandler(
    val dispatcher: Dispatcher,
    val surveyController: SurveyController,
    val sessionController: SessionController,
    val listenerRegistry: ListenerRegistry,
    val mediaLoader: MediaLoader,
    val surveyFlow: SurveyFlow,
    val poll: Poll,
    val pollSchedule: PollSchedule,
    val endpoint: Endpoint,
    val configurator: Configurator,
)

class EventHandlerFactory(
    val dispatcherProvider: Provider<Dispatcher>,
    val surveyControllerProvider: Provider<SurveyController>,
    val sessionControllerProvider: Provider<SessionController>,
    val listenerRegistryProvider: Provider<ListenerRegistry>,
    val mediaLoaderProvider: Provider<MediaLoader>,
    val surveyFlowProvider: Provider<SurveyFlow>,
    val pollProvider: Provider<Poll>,
    val pollScheduleProvider: Provider<PollSchedule>,
    val endpointProvider: Provider<Endpoint>,
    val configuratorProvider: Provider<Configurator>,
) : Factory<EventHandler> {
    /**
     * Providers are called in constructor order; if one throws, the providers after it are never
     * resolved.
     */
    override fun get() = EventHandler(dispatcherProvider.get(), surveyControllerProvider.get(), sessionControllerProvider.get(), listenerRegistryProvider.get(),
        mediaLoaderProvider.get(), surveyFlowProvider.get(), pollProvider.get(), pollScheduleProvider.get(), endpointProvider.get(), configuratorProvider.get())
}
