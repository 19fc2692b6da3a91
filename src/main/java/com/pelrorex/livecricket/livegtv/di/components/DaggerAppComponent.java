/*
 * Builds the application's object graph: one component holds providers for the App, context,
 * database, both DAOs, the API service, the executors, two repositories, two view models and a
 * ViewModelFactory, and it caches most of them per component. Builder.build requires an App, and
 * the constructor then runs initialize, which assigns every provider field in dependency order.
 * inject(App) gives the App a DispatchingAndroidInjector keyed by six screen classes. When a
 * screen is injected through that injector, the matching factory creates an inner subcomponent
 * whose inject method sets the screen's ViewModelFactory and, for activities, a fragment injector.
 * Every subcomponent reads the enclosing component's viewModelFactoryProvider, so all screens
 * receive the same factory instance.
 */
package com.pelrorex.livecricket.livegtv.di.components;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.pelrorex.livecricket.livegtv.app.App;
import com.pelrorex.livecricket.livegtv.app.AppExecutors;
import com.pelrorex.livecricket.livegtv.app.AppExecutors_Factory;
import com.pelrorex.livecricket.livegtv.app.App_MembersInjector;
import com.pelrorex.livecricket.livegtv.di.base.ViewModelFactory;
import com.pelrorex.livecricket.livegtv.di.base.ViewModelFactory_Factory;
import com.pelrorex.livecricket.livegtv.di.modules.ActivityModule_ContributeCountryListingActivity;
import com.pelrorex.livecricket.livegtv.di.modules.ActivityModule_ContributeMainActivity;
import com.pelrorex.livecricket.livegtv.di.modules.ActivityModule_ContributeNewsArticlesActivity;
import com.pelrorex.livecricket.livegtv.di.modules.ActivityModule_ContributeSplashActivity;
import com.pelrorex.livecricket.livegtv.di.modules.AppModule;
import com.pelrorex.livecricket.livegtv.di.modules.AppModule_ProvideContextFactory;
import com.pelrorex.livecricket.livegtv.di.modules.AppModule_ProvideCountriesDaoFactory;
import com.pelrorex.livecricket.livegtv.di.modules.AppModule_ProvideDbFactory;
import com.pelrorex.livecricket.livegtv.di.modules.AppModule_ProvideNewsServiceFactory;
import com.pelrorex.livecricket.livegtv.di.modules.AppModule_ProvideUserDaoFactory;
import com.pelrorex.livecricket.livegtv.di.modules.FragmentModule_ContributeEventsFragment$app_release;
import com.pelrorex.livecricket.livegtv.di.modules.FragmentModule_ContributeHomeFragment$app_release;
import com.pelrorex.livecricket.livegtv.repository.api.ApiServices;
import com.pelrorex.livecricket.livegtv.repository.db.AppDatabase;
import com.pelrorex.livecricket.livegtv.repository.db.countries.CountriesDao;
import com.pelrorex.livecricket.livegtv.repository.db.news.NewsDao;
import com.pelrorex.livecricket.livegtv.repository.repo.countries.CountriesRepository;
import com.pelrorex.livecricket.livegtv.repository.repo.countries.CountriesRepository_Factory;
import com.pelrorex.livecricket.livegtv.repository.repo.news.NewsRepository;
import com.pelrorex.livecricket.livegtv.repository.repo.news.NewsRepository_Factory;
import com.pelrorex.livecricket.livegtv.ui.DaggerActivity_MembersInjector;
import com.pelrorex.livecricket.livegtv.ui.chanels.ChanelsViewModel;
import com.pelrorex.livecricket.livegtv.ui.chanels.ChanelsViewModel_Factory;
import com.pelrorex.livecricket.livegtv.ui.chanels.ChannelsActivity;
import com.pelrorex.livecricket.livegtv.ui.events.EventsFragment;
import com.pelrorex.livecricket.livegtv.ui.events.EventsFragment_MembersInjector;
import com.pelrorex.livecricket.livegtv.ui.events.EventsViewModel;
import com.pelrorex.livecricket.livegtv.ui.events.EventsViewModel_Factory;
import com.pelrorex.livecricket.livegtv.ui.home.HomeFragment;
import com.pelrorex.livecricket.livegtv.ui.home.HomeFragment_MembersInjector;
import com.pelrorex.livecricket.livegtv.ui.main.MainActivity;
import com.pelrorex.livecricket.livegtv.ui.player.PlayerActivity;
import com.pelrorex.livecricket.livegtv.ui.splash.SplashActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Each of the six subcomponent factory providers returns a new factory object on every get();
  // they are used only as values of the injector map keyed by screen class.
  private Provider<FragmentModule_ContributeEventsFragment$app_release.EventsFragmentSubcomponent.Factory> eventsFragmentSubcomponentFactoryProvider;

  private Provider<FragmentModule_ContributeHomeFragment$app_release.HomeFragmentSubcomponent.Factory> homeFragmentSubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeNewsArticlesActivity.ChannelsActivitySubcomponent.Factory> channelsActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeCountryListingActivity.PlayerActivitySubcomponent.Factory> playerActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  // Cached provider of the NewsDao that AppModule's provideUserDao method yields; NewsRepository
  // is its only consumer here.
  private Provider<NewsDao> provideUserDaoProvider;

  // Cached, so both DAO providers derive from a single AppDatabase per component.
  private Provider<AppDatabase> provideDbProvider;

  private Provider<Context> provideContextProvider;

  // Wraps the App passed to the builder and always returns that same instance; it starts the
  // context, database and DAO chain.
  private Provider<App> applicationProvider;

  private Provider<ApiServices> provideNewsServiceProvider;

  private Provider<AppExecutors> appExecutorsProvider;

  private Provider<NewsRepository> newsRepositoryProvider;

  // Not wrapped in DoubleCheck, so each get() builds a new ChanelsViewModel over the shared
  // NewsRepository.
  private Provider<ChanelsViewModel> chanelsViewModelProvider;

  private Provider<CountriesDao> provideCountriesDaoProvider;

  private Provider<CountriesRepository> countriesRepositoryProvider;

  // Also uncached, like chanelsViewModelProvider; each get() builds a new EventsViewModel over the
  // cached CountriesRepository.
  private Provider<EventsViewModel> eventsViewModelProvider;

  // Provider of a two-entry map from view model class to that model's provider; ViewModelFactory
  // receives this map.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Cached, so every injected screen shares one ViewModelFactory and, through it, one view model
  // map.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // Private, so instances come only from Builder.build, which has already checked that an App was
  // set.
  private DaggerAppComponent(AppModule appModuleParam, App applicationParam) {
    initialize(appModuleParam, applicationParam);

  }

  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  // Six entries, one per injectable activity or fragment class, with each value raw-cast so the
  // typed factory provider fits the AndroidInjector.Factory value type. The map is rebuilt on
  // every call rather than stored in a field.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(6).put(EventsFragment.class, (Provider) eventsFragmentSubcomponentFactoryProvider).put(HomeFragment.class, (Provider) homeFragmentSubcomponentFactoryProvider).put(ChannelsActivity.class, (Provider) channelsActivitySubcomponentFactoryProvider).put(PlayerActivity.class, (Provider) playerActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // The second, empty map fills the string-keyed parameter that DispatchingAndroidInjector also
    // takes, so lookups rely only on the class-keyed map.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  // Order matters: each factory's create call captures the provider objects passed to it. If a
  // field were still null when passed on, the dependent factory would keep that null. Every
  // provider is therefore assigned before anything that depends on it.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final App applicationParam) {
    // These anonymous providers create a fresh subcomponent factory per get(). The factories are
    // inner classes so that they can reach this component's viewModelFactoryProvider.
    this.eventsFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_ContributeEventsFragment$app_release.EventsFragmentSubcomponent.Factory>() {
      @Override
      public FragmentModule_ContributeEventsFragment$app_release.EventsFragmentSubcomponent.Factory get(
          ) {
        return new EventsFragmentSubcomponentFactory();
      }
    };
    this.homeFragmentSubcomponentFactoryProvider = new Provider<FragmentModule_ContributeHomeFragment$app_release.HomeFragmentSubcomponent.Factory>() {
      @Override
      public FragmentModule_ContributeHomeFragment$app_release.HomeFragmentSubcomponent.Factory get(
          ) {
        return new HomeFragmentSubcomponentFactory();
      }
    };
    this.channelsActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeNewsArticlesActivity.ChannelsActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeNewsArticlesActivity.ChannelsActivitySubcomponent.Factory get(
          ) {
        return new ChannelsActivitySubcomponentFactory();
      }
    };
    this.playerActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeCountryListingActivity.PlayerActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeCountryListingActivity.PlayerActivitySubcomponent.Factory get(
          ) {
        return new PlayerActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.splashActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    // Read from the inside out: applicationProvider is set first, then context from the App, then
    // the database from the context, then the NewsDao from the database. The nested assignments
    // also store the intermediate providers in their fields for later lines.
    this.provideUserDaoProvider = DoubleCheck.provider(AppModule_ProvideUserDaoFactory.create(appModuleParam, this.provideDbProvider = DoubleCheck.provider(AppModule_ProvideDbFactory.create(appModuleParam, this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam, this.applicationProvider = InstanceFactory.create(applicationParam)))))));
    // Takes only the module and depends on no other provider.
    this.provideNewsServiceProvider = DoubleCheck.provider(AppModule_ProvideNewsServiceFactory.create(appModuleParam));
    // AppExecutors needs no module and is cached, so both repositories share one executor set.
    this.appExecutorsProvider = DoubleCheck.provider(AppExecutors_Factory.create());
    // The repository is cached and takes the DAO, API service, context and executors; each of
    // those inputs is cached too, so the repository sees the same objects on every call.
    this.newsRepositoryProvider = DoubleCheck.provider(NewsRepository_Factory.create(provideUserDaoProvider, provideNewsServiceProvider, provideContextProvider, appExecutorsProvider));
    this.chanelsViewModelProvider = ChanelsViewModel_Factory.create(newsRepositoryProvider);
    // Reuses provideDbProvider from the chain above. That is why the chain must run first, and why
    // both DAOs come from one database.
    this.provideCountriesDaoProvider = DoubleCheck.provider(AppModule_ProvideCountriesDaoFactory.create(appModuleParam, provideDbProvider));
    // Shares provideContextProvider and appExecutorsProvider with NewsRepository rather than
    // creating its own.
    this.countriesRepositoryProvider = DoubleCheck.provider(CountriesRepository_Factory.create(provideCountriesDaoProvider, provideContextProvider, appExecutorsProvider));
    this.eventsViewModelProvider = EventsViewModel_Factory.create(countriesRepositoryProvider);
    // builder(2) is sized for exactly the two view model entries. The raw casts store the typed
    // providers as Provider<ViewModel>.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(ChanelsViewModel.class, (Provider) chanelsViewModelProvider).put(EventsViewModel.class, (Provider) eventsViewModelProvider).build();
    // DoubleCheck makes the factory and its map be created at most once, on the first get().
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(App arg0) {
    injectApp(arg0);
  }

  // Each call builds a fresh DispatchingAndroidInjector from the current six-entry map. The App
  // holds it and uses it to inject the screens listed there. For example, injecting a MainActivity
  // looks up MainActivity.class, calls get() for a new MainActivitySubcomponentFactory, and then
  // create and inject that activity.
  private App injectApp(App instance) {
    App_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  // Each factory below follows the same pattern: checkNotNull throws NullPointerException on a
  // null screen before any subcomponent exists, and then a new subcomponent is returned for that
  // single screen.
  private final class EventsFragmentSubcomponentFactory implements FragmentModule_ContributeEventsFragment$app_release.EventsFragmentSubcomponent.Factory {
    @Override
    public FragmentModule_ContributeEventsFragment$app_release.EventsFragmentSubcomponent create(
        EventsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new EventsFragmentSubcomponentImpl(arg0);
    }
  }

  // The create parameter is only null-checked; the constructor it feeds ignores it.
  private final class ChannelsActivitySubcomponentFactory implements ActivityModule_ContributeNewsArticlesActivity.ChannelsActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeNewsArticlesActivity.ChannelsActivitySubcomponent create(
        ChannelsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChannelsActivitySubcomponentImpl(arg0);
    }
  }

  private final class PlayerActivitySubcomponentFactory implements ActivityModule_ContributeCountryListingActivity.PlayerActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeCountryListingActivity.PlayerActivitySubcomponent create(
        PlayerActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PlayerActivitySubcomponentImpl(arg0);
    }
  }

  private final class SplashActivitySubcomponentFactory implements ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent create(
        SplashActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SplashActivitySubcomponentImpl(arg0);
    }
  }

  private final class HomeFragmentSubcomponentFactory implements FragmentModule_ContributeHomeFragment$app_release.HomeFragmentSubcomponent.Factory {
    @Override
    public FragmentModule_ContributeHomeFragment$app_release.HomeFragmentSubcomponent create(
        HomeFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new HomeFragmentSubcomponentImpl(arg0);
    }
  }

  private final class MainActivitySubcomponentFactory implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeMainActivity.MainActivitySubcomponent create(
        MainActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new MainActivitySubcomponentImpl(arg0);
    }
  }

  private final class EventsFragmentSubcomponentImpl implements FragmentModule_ContributeEventsFragment$app_release.EventsFragmentSubcomponent {
    /**
     * The fragment is not stored; injection relies only on the enclosing component's providers.
     */
    private EventsFragmentSubcomponentImpl(EventsFragment arg0) {

    }

    @Override
    public void inject(EventsFragment arg0) {
      injectEventsFragment(arg0);
    }

    /**
     * Fragments get only the ViewModelFactory and no nested injector, unlike the activity
     * subcomponents.
     */
    private EventsFragment injectEventsFragment(EventsFragment instance) {
      // Every call to get() returns the same cached factory, so this fragment shares it with every
      // other screen.
      EventsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Subcomponent for ChannelsActivity, built once per inject request and not kept afterwards.
  private final class ChannelsActivitySubcomponentImpl implements ActivityModule_ContributeNewsArticlesActivity.ChannelsActivitySubcomponent {
    private ChannelsActivitySubcomponentImpl(ChannelsActivity arg0) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Uses the same six-entry map as the App-level injector, so fragments attached to this
      // activity are resolved through it; a Fragment instance can match only the EventsFragment or
      // HomeFragment key.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(ChannelsActivity arg0) {
      injectChannelsActivity(arg0);
    }

    private ChannelsActivity injectChannelsActivity(ChannelsActivity instance) {
      // Sets the two members declared by DaggerActivity: a newly built fragment injector and the
      // shared ViewModelFactory.
      DaggerActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Same shape as the ChannelsActivity subcomponent: a fresh fragment injector per injection plus
  // the shared ViewModelFactory.
  private final class PlayerActivitySubcomponentImpl implements ActivityModule_ContributeCountryListingActivity.PlayerActivitySubcomponent {
    private PlayerActivitySubcomponentImpl(PlayerActivity arg0) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // A new injector object each time, although its map entries point at the same factory
      // providers as every other injector.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(PlayerActivity arg0) {
      injectPlayerActivity(arg0);
    }

    private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
      // PlayerActivity is injected through the DaggerActivity members injector, as are the other
      // three activities.
      DaggerActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // SplashActivity gets the same two members as every other activity, including a fragment
  // injector, whether or not it hosts fragments.
  private final class SplashActivitySubcomponentImpl implements ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity arg0) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Rebuilds the class-keyed map on each call, as the other activity subcomponents do.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(SplashActivity arg0) {
      injectSplashActivity(arg0);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // Only these two assignments happen; the activity's own fields beyond DaggerActivity's are
      // not touched here.
      DaggerActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Counterpart of the EventsFragment subcomponent; it also ignores its constructor argument.
  private final class HomeFragmentSubcomponentImpl implements FragmentModule_ContributeHomeFragment$app_release.HomeFragmentSubcomponent {
    private HomeFragmentSubcomponentImpl(HomeFragment arg0) {

    }

    @Override
    public void inject(HomeFragment arg0) {
      injectHomeFragment(arg0);
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
      // Receives the same ViewModelFactory as EventsFragment, so both fragments draw view models
      // from one map.
      HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Subcomponent for MainActivity; apart from the activity type it matches the other three
  // activity subcomponents.
  private final class MainActivitySubcomponentImpl implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity arg0) {

    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // A fragment injector for fragments inside MainActivity, using the shared class-keyed map.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Both members come from the enclosing component, so a second MainActivity receives the same
      // ViewModelFactory and an equivalent injector.
      DaggerActivity_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Holds the App until build(); application() must be called before build() succeeds.
  private static final class Builder implements AppComponent.Builder {
    private App application;

    @Override
    public DaggerAppComponent.Builder application(App application) {
      // Rejects null straight away with a NullPointerException, so a null App fails at the setter
      // rather than during graph setup.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException, naming App, if application() was never called.
      Preconditions.checkBuilderRequirement(application, App.class);
      // A new AppModule is created here with no arguments, so callers cannot pass in their own
      // module.
      return new DaggerAppComponent(new AppModule(), application);
    }
  }
}
