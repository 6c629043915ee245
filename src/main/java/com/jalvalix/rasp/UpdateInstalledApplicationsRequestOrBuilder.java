/*
 * Read access to a list of ApplicationMetadataModel entries: one entry by index, the count, the
 * whole list, or the same entries through their OrBuilder interface.
 */
package com.jalvalix.rasp;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface UpdateInstalledApplicationsRequestOrBuilder extends MessageOrBuilder {
    ApplicationMetadataModel getApplications(int i);

    int getApplicationsCount();

    List<ApplicationMetadataModel> getApplicationsList();

    ApplicationMetadataModelOrBuilder getApplicationsOrBuilder(int i);

    List<? extends ApplicationMetadataModelOrBuilder> getApplicationsOrBuilderList();
}
