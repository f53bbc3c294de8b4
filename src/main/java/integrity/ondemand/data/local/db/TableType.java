/*
 * Pairs each local table with a number from 1 to 12 and its SQL name; DbHelper calls getTableName
 * when building its CREATE, INDEX and ALTER statements. Six names come from the TABLE_NAME
 * constants of data classes, so the schema and those classes use the same strings, and the other
 * six are literals written here.
 */
package integrity.ondemand.data.local.db;

import integrity.ondemand.di.ItemDetails;
import integrity.ondemand.ui.dao.LocationData;
import integrity.ondemand.ui.dao.PayHistoryData;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;

public enum TableType {

    CreateProjectsTable(1, ProjectDetailData.TABLE_NAME),
    CreateShiftTable(2, ShiftData.TABLE_NAME),
    CreateAvailablityTable(3, "availability"),
    CreateDropsettingTable(4, "dropsdata"),
    CreateDisputeTable(5, "dispute"),
    CreateNotificationTable(6, "notification"),
    CreateLocationTable(7, LocationData.TABLE_NAME),
    CreatePayHistory(8, PayHistoryData.TABLE_NAME),
    CreateDisputePunchTable(9, "disputePunchTable"),
    CreateInterviewTable(10, "interview"),
    CreatePickupShiftTable(11, PickupShiftData.TABLE_NAME),

    CreateAssigmentShiftTable(12, ItemDetails.TABLE_NAME);
    /**
     * Set by hand for each constant rather than derived from ordinal(), though the values 1 to 12
     * match ordinal() plus one.
     */
    private int index;
    private String tableName;

    TableType(int index, String tableName) {
        this.index = index;
        this.tableName = tableName;
    }

    public int getIndex() {
        return index;
    }

    public String getTableName() {
        return tableName;
    }
}
