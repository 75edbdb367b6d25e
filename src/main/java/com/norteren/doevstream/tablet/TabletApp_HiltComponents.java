/*
 * Declares the app's dependency-injection component tree as abstract classes, each paired with a
 * Builder that the framework fills in. SingletonC is the root and hands out builders for
 * ActivityRetainedC and ServiceC. ActivityRetainedC hands out ActivityC builders, ActivityC hands
 * out FragmentC and ViewC builders, and FragmentC hands out ViewWithFragmentC builders. Each
 * Builder takes the object its scope belongs to, such as an activity, service, view or saved-state
 * holder, and build() is called after it. The injector interfaces each class implements decide
 * which app classes can be injected from that scope.
 */
package com.norteren.doevstream.tablet;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import com.norteren.doevstream.feature.home.BootReceiver_GeneratedInjector;
import com.norteren.doevstream.feature.player.PlaybackService_GeneratedInjector;
import com.norteren.doevstream.feature.player.PlayerActivity_GeneratedInjector;

import java.util.Map;
import java.util.Set;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public final class TabletApp_HiltComponents {
    /**
     * Private so the outer class only groups the nested component types and is never instantiated.
     */
    private TabletApp_HiltComponents() {}

    /**
     * Ties the concrete ActivityC.Builder to the library's generic ActivityComponentBuilder type,
     * so code that only knows the generic type receives this builder; the six interfaces below
     * repeat the pattern for the other scopes.
     */
    public interface ActivityCBuilderModule {
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    public interface ActivityRetainedCBuilderModule {
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    public interface ViewModelCBuilderModule {
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    public interface ServiceCBuilderModule {
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }

    public interface ViewCBuilderModule {
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    public interface FragmentCBuilderModule {
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    public interface ViewWithFragmentCBuilderModule {
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    /**
     * Root component for the whole application: it injects TabletApp and BootReceiver, and its two
     * builder methods are where the activity-retained and service scopes start.
     */
    public abstract static class SingletonC implements BootReceiver_GeneratedInjector,
            TabletApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
        @Override
        public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

        @Override
        public abstract ServiceComponentBuilder serviceComponentBuilder();

        /**
         * Raw Set read through FragmentGetContextFix's entry point; without a type argument its
         * element type is not checked at compile time.
         */
        public abstract Set getDisableFragmentGetContextFix();
    }

    /**
     * Scope that outlives single activity instances across configuration changes; every ActivityC
     * is created from one of these.
     */
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
            ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        public interface Builder extends ActivityRetainedComponentBuilder {
            @Override
            ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);

            @Override
            ActivityRetainedComponent build();
        }

        @Override
        public abstract ActivityComponentBuilder activityComponentBuilder();

        /**
         * Exposed so objects in this scope can register to be notified when the retained scope is
         * cleared.
         */
        @Override
        public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();
    }

    /**
     * Per-activity scope: it injects PlayerActivity and MainActivity, supplies the source for
     * default ViewModel factories, and is the parent of the fragment and view scopes.
     */
    public abstract static class ActivityC implements PlayerActivity_GeneratedInjector, MainActivity_GeneratedInjector,
            ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        public interface Builder extends ActivityComponentBuilder {
            @Override
            ActivityComponentBuilder activity(Activity activity);

            @Override
            ActivityComponent build();
        }

        /**
         * Starting point for every FragmentC, reached through the fragment builder entry point
         * this class implements.
         */
        public abstract FragmentComponentBuilder fragmentComponentBuilder();

        public abstract ViewComponentBuilder viewComponentBuilder();

        @Override
        public abstract InternalFactoryFactory getHiltInternalFactoryFactory();
    }

    /**
     * Scope for one ViewModel; its builder must receive both the SavedStateHandle and the
     * ViewModelLifecycle before build(), and its maps feed HiltViewModelFactory.
     */
    public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        public interface Builder extends ViewModelComponentBuilder {
            @Override
            ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

            @Override
            ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle vmLifecycle);

            @Override
            ViewModelComponent build();
        }

        /**
         * Raw map read by HiltViewModelFactory to find this scope's view model bindings.
         */
        @Override
        public abstract Map getHiltViewModelMap();

        /**
         * Second raw map, for view models that need assisted creation arguments.
         */
        @Override
        public abstract Map getHiltViewModelAssistedMap();
    }

    /**
     * Per-service scope that injects PlaybackService; ServiceComponentManager obtains its builder
     * from SingletonC.
     */
    public abstract static class ServiceC implements PlaybackService_GeneratedInjector, ServiceComponent, GeneratedComponent {
        public interface Builder extends ServiceComponentBuilder {
            @Override
            ServiceComponentBuilder service(Service service);

            @Override
            ServiceComponent build();
        }
    }

    /**
     * Scope for views built from ActivityC; it implements no generated injector, so no view is
     * injected from it.
     */
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        public interface Builder extends ViewComponentBuilder {
            ViewComponentBuilder view(View view);

            ViewComponent build();
        }
    }

    /**
     * Per-fragment scope with no fragment injectors of its own; it supplies a ViewModel factory
     * source and builds ViewWithFragmentC.
     */
    public abstract static class FragmentC implements FragmentComponent, GeneratedComponent {
        public interface Builder extends FragmentComponentBuilder {
            FragmentComponentBuilder fragment(Fragment fragment);

            FragmentComponent build();
        }

        public abstract InternalFactoryFactory getHiltInternalFactoryFactory();

        public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();
    }

    /**
     * Scope for views whose builder comes from FragmentC rather than ActivityC.
     */
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        public interface Builder extends ViewWithFragmentComponentBuilder {
            ViewWithFragmentComponentBuilder view(View view);

            ViewWithFragmentComponent build();
        }
    }
}
