package com.norteren.doevstream.tablet;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import com.norteren.doevstream.feature.home.BootReceiver_GeneratedInjector;
import com.norteren.doevstream.feature.player.PlaybackService_GeneratedInjector;
import com.norteren.doevstream.feature.player.PlayerActivity_GeneratedInjector;

import java.util.Map;
import java.util.Set;

import unnamed.ActivityComponent;
import unnamed.ViewWithFragmentComponentBuilder;
import unnamed.ActivityComponentBuilder;
import unnamed.SingletonComponent;
import unnamed.ViewModelLifecycle;
import unnamed.ActivityRetainedEntryPoint;
import unnamed.ActivityRetainedLifecycle;
import unnamed.ActivityRetainedLifecycleEntryPoint;
import unnamed.ViewComponentBuilder;
import unnamed.ServiceComponent;
import unnamed.ServiceComponentBuilder;
import unnamed.SingletonComponentEntryPoint;
import unnamed.ViewComponent;
import unnamed.ViewModelComponentBuilder;
import unnamed.GeneratedComponent;
import unnamed.HiltViewModelEntryPoint;
import unnamed.FragmentComponentBuilderEntryPoint;
import unnamed.Fragment;
import unnamed.FragmentComponent;
import unnamed.FragmentComponentBuilder;
import unnamed.HiltInternalFactoryEntryPoint;
import unnamed.HiltInternalFactoryFactory;
import unnamed.SavedStateHandle;
import unnamed.SavedStateHandleHolder;
import unnamed.ViewModelComponent;
import unnamed.ViewWithFragmentComponent;
import unnamed.ActivityRetainedComponent;
import unnamed.SavedStateBuilder;

/**
 * Holds the component hierarchy for the app: singleton, then activity-retained, then activity,
 * then fragment and view scopes. A child builder is only reachable from its parent's accessor, so
 * a scope's lifetime never exceeds its parent's.
 */
public final class TabletApp_HiltComponents {
    private TabletApp_HiltComponents() {}

    /**
     * Each builder module binds a component's own Builder to the library's builder type, so code
     * asking for the generic builder gets this app's component.
     */
    public interface ActivityCBuilderModule {
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    public interface ActivityRetainedCBuilderModule {
        SavedStateBuilder bind(ActivityRetainedC.Builder builder);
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
     * Root component. It implements BootReceiver and TabletApp injectors, so both are filled only
     * from singleton-scoped bindings.
     */
    public abstract static class SingletonC implements BootReceiver_GeneratedInjector,
            TabletApp_GeneratedInjector, SingletonComponent, unnamed.SingletonComponentEntryPoint, GeneratedComponent {
        @Override
        public abstract unnamed.SavedStateBuilder retainedComponentBuilder();

        @Override
        public abstract ServiceComponentBuilder serviceComponentBuilder();

        /**
         * Raw Set with no type argument; callers must cast its elements themselves.
         */
        public abstract Set getDisableFragmentGetContextFix();
    }

    /**
     * Survives configuration changes. Its builder needs a SavedStateHandleHolder before build(),
     * so the holder must be supplied first.
     */
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
            ActivityRetainedEntryPoint, ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        public interface Builder extends SavedStateBuilder {
            @Override
            SavedStateBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);

            @Override
            ActivityRetainedComponent build();
        }

        @Override
        public abstract ActivityComponentBuilder activityComponentBuilder();

        @Override
        public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();
    }

    /**
     * PlayerActivity and MainActivity are injected here, at activity scope. They can use
     * activity-scoped and parent bindings but not fragment-scoped ones.
     */
    public abstract static class ActivityC implements PlayerActivity_GeneratedInjector, MainActivity_GeneratedInjector,
            unnamed.ActivityComponent, HiltInternalFactoryEntryPoint, FragmentComponentBuilderEntryPoint, GeneratedComponent {
        public interface Builder extends ActivityComponentBuilder {
            @Override
            ActivityComponentBuilder activity(Activity activity);

            @Override
            ActivityComponent build();
        }

        public abstract FragmentComponentBuilder fragmentComponentBuilder();

        public abstract ViewComponentBuilder viewComponentBuilder();

        @Override
        public abstract HiltInternalFactoryFactory getHiltInternalFactoryFactory();
    }

    /**
     * ViewModel scope. savedStateHandle and viewModelLifecycle should both be set before build(),
     * because each ViewModel gets its own handle.
     */
    public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelEntryPoint, GeneratedComponent {
        public interface Builder extends ViewModelComponentBuilder {
            @Override
            ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

            @Override
            ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle vmLifecycle);

            @Override
            ViewModelComponent build();
        }

        /**
         * Raw Map of ViewModel bindings. The assisted map below is kept apart for ViewModels that
         * take runtime arguments.
         */
        @Override
        public abstract Map getHiltViewModelMap();

        @Override
        public abstract Map getHiltViewModelAssistedMap();
    }

    /**
     * PlaybackService is injected from service scope, which is a direct child of the singleton and
     * not tied to any activity.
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
     * View scope, built from the activity component, so views here cannot see fragment bindings.
     */
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        public interface Builder extends ViewComponentBuilder {
            ViewComponentBuilder view(View view);

            ViewComponent build();
        }
    }

    /**
     * Fragment scope. It exposes its own factory accessor and the builder for views that live
     * inside a fragment.
     */
    public abstract static class FragmentC implements FragmentComponent, GeneratedComponent {
        public interface Builder extends FragmentComponentBuilder {
            FragmentComponentBuilder fragment(Fragment fragment);

            FragmentComponent build();
        }

        public abstract HiltInternalFactoryFactory getHiltInternalFactoryFactory();

        public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();
    }

    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        public interface Builder extends ViewWithFragmentComponentBuilder {
            ViewWithFragmentComponentBuilder view(View view);

            ViewWithFragmentComponent build();
        }
    }
}
