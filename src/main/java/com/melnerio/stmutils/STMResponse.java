/*
 * Keeps report lists for a device application in one mutable object, the nested
 * RetrieveDeviceApplicationReportData. It holds eight list fields that do not depend on each
 * other. Four are reached through setComponentN and componentN(), and four named ones through
 * get/set pairs. No field is derived from another, so each list is seen only through its own pair
 * of methods.
 */
package com.melnerio.stmutils;

import com.melnerio.stmutils.domain.STMReportData;

import java.util.List;

public class STMResponse {
    public static class RetrieveDeviceApplicationReportData {
        public void setComponent1(List<STMReportData> component1) {
            this.component1 = component1;
        }

        public void setComponent2(List<STMReportData> component2) {
            this.component2 = component2;
        }

        public void setComponent3(List<STMReportData> component3) {
            this.component3 = component3;
        }

        public void setComponent4(List<STMReportData> component4) {
            this.component4 = component4;
        }

        /**
         * These four are separate references from accesses, deleted, leaks and modified below.
         * Setting one group leaves the other unchanged, and each field stays null until its setter
         * runs.
         */
        private List<STMReportData> component1;
        private List<STMReportData> component2;
        private List<STMReportData> component3;
        private List<STMReportData> component4;

        private List<STMReportData> accesses;
        private List<STMReportData> deleted;
        private List<STMReportData> leaks;
        private List<STMReportData> modified;

        public List<STMReportData> getAccesses() {
            return accesses;
        }

        public void setAccesses(List<STMReportData> accesses) {
            this.accesses = accesses;
        }

        public List<STMReportData> getDeleted() {
            return deleted;
        }

        public void setDeleted(List<STMReportData> deleted) {
            this.deleted = deleted;
        }

        public List<STMReportData> getLeaks() {
            return leaks;
        }

        public void setLeaks(List<STMReportData> leaks) {
            this.leaks = leaks;
        }

        public List<STMReportData> getModified() {
            return modified;
        }

        public void setModified(List<STMReportData> modified) {
            this.modified = modified;
        }

        /**
         * Returns exactly the reference setComponent1 stored, with no null check.
         */
        public List<STMReportData> component1() {
            return component1;
        }

        public List<STMReportData> component2() {
            return component2;
        }

        public List<STMReportData> component3() {
            return component3;
        }

        public List<STMReportData> component4() {
            return component4;
        }

    }
}
