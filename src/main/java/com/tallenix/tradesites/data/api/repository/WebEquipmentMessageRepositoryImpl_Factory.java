/*
 * Supplies WebEquipmentMessageRepositoryImpl objects for Dagger from a provider of
 * WebEquipmentMessageAPI. get takes one API object from that provider and passes it to
 * newInstance, which calls the repository constructor. The static create method and the public
 * constructor both just store the provider.
 */
package com.tallenix.tradesites.data.api.repository;

import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebEquipmentMessageRepositoryImpl_Factory implements Factory<WebEquipmentMessageRepositoryImpl> {
  private final Provider<WebEquipmentMessageAPI> webEquipmentMessageAPIProvider;

  public WebEquipmentMessageRepositoryImpl_Factory(
      Provider<WebEquipmentMessageAPI> webEquipmentMessageAPIProvider) {
    this.webEquipmentMessageAPIProvider = webEquipmentMessageAPIProvider;
  }

  @Override
  public WebEquipmentMessageRepositoryImpl get() {
    // Each call constructs a new repository around the provider's current result; this class keeps
    // none between calls.
    return newInstance(webEquipmentMessageAPIProvider.get());
  }

  public static WebEquipmentMessageRepositoryImpl_Factory create(
      Provider<WebEquipmentMessageAPI> webEquipmentMessageAPIProvider) {
    return new WebEquipmentMessageRepositoryImpl_Factory(webEquipmentMessageAPIProvider);
  }

  /**
   * Lets a caller with an API object already in hand build a repository without going through a
   * provider.
   */
  public static WebEquipmentMessageRepositoryImpl newInstance(
      WebEquipmentMessageAPI webEquipmentMessageAPI) {
    return new WebEquipmentMessageRepositoryImpl(webEquipmentMessageAPI);
  }
}
