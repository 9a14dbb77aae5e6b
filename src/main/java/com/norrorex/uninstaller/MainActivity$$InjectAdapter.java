/*
 * Dagger binding for MainActivity: attach() resolves the BusProvider binding through the linker,
 * then get() or injectMembers() copies that bus into the activity's package-visible bus field, so
 * attach must run before either of them.
 */
package com.norrorex.uninstaller;

import com.norrorex.uninstaller.bus.BusProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates {@link MainActivity} and injects its bus field.
 *
 * @see MainActivity
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<BusProvider> bus;

  public MainActivity$$InjectAdapter() {
    // The false argument marks the binding as non-singleton, so each get() builds a new
    // MainActivity.
    super("com.norrorex.uninstaller.MainActivity", "members/com.norrorex.uninstaller.MainActivity", false, MainActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<BusProvider>) linker.requestBinding("com.norrorex.uninstaller.bus.BusProvider", MainActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bus is only a members-injection dependency, because get() builds MainActivity with its
    // no-argument constructor.
    injectMembersBindings.add(bus);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    object.bus = bus.get();
  }

}
