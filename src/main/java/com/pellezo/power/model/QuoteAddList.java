/*
 * Plain holder for one quote line: vehicle model, make, VIN and number, a part description,
 * category, quantity kept as a string, and a path. Optional branch and claim fields and an int id
 * complete it. The four constructors fill different subsets of fields, and fields a constructor
 * does not take stay null, with id staying 0.
 */
package com.pellezo.power.model;

public class QuoteAddList {

    /**
     * Every value, Quantity included, is kept as an unparsed String.
     */
    String Vin_No;
    String Part_desc;
    String Category;
    String Quantity;
    String path;
    String  Vec_model;
    String  Vec_make;
    String Vehicle_Number;
    String branch_location;
    String branch_id;
    String claim_no;

    public String getClaim_no() {
        return claim_no;
    }

    public void setClaim_no(String claim_no) {
        this.claim_no = claim_no;
    }

    /**
     * branch_id is only filled by the eleven-argument constructor or setBranch_id; otherwise this
     * returns null.
     */
    public String getBranch_id() {
        return branch_id;
    }

    public int getId() {
        return id;
    }

    public String getVehicle_Number() {
        return Vehicle_Number;
    }

    public void setVehicle_Number(String vehicle_Number) {
        Vehicle_Number = vehicle_Number;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Declared among the methods; it defaults to 0 unless the id constructor or setId supplies it.
     */
    int id;

    /**
     * Takes model and make before the VIN, not in field order. branch_location, branch_id and
     * claim_no stay null and id stays 0.
     */
    public QuoteAddList(String vec_model, String vec_make, String vin_No,
                        String part_desc, String category, String quantity, String path,String Vehicle_Number) {
        Vec_model = vec_model;
        Vec_make = vec_make;
        Vin_No = vin_No;
        Part_desc = part_desc;
        Category = category;
        Quantity = quantity;
        this.path = path;
        this.Vehicle_Number = Vehicle_Number;
    }
    /**
     * Same first eight arguments as the constructor above, plus branch location, branch id and
     * claim number; id still stays 0.
     */
    public QuoteAddList(String vec_model, String vec_make, String vin_No,
                        String part_desc, String category, String quantity, String path,String Vehicle_Number,String branch_location, String branch_id, String claim_no) {
        Vec_model = vec_model;
        Vec_make = vec_make;
        Vin_No = vin_No;
        Part_desc = part_desc;
        Category = category;
        Quantity = quantity;
        this.path = path;
        this.Vehicle_Number = Vehicle_Number;
        this.branch_location = branch_location;
        this.branch_id = branch_id;
        this.claim_no = claim_no;
    }



   /**
    * The id comes first here; the branch and claim fields stay null.
    */
   public QuoteAddList(int id, String vec_model, String vec_make, String vin_No,
                       String part_desc, String category, String quantity, String path,String Vehicle_Number)
   {
       Vec_model = vec_model;
     Vec_make = vec_make;
       Vin_No = vin_No;
       Part_desc = part_desc;
       Category = category;
       Quantity = quantity;
       this.path = path;
       this.Vehicle_Number = Vehicle_Number;
       this.id = id;
   }
    /**
     * Leaves all String fields null and id 0, for filling through setters.
     */
    public QuoteAddList()
    {

    }

    public String getVec_model() {
        return Vec_model;
    }

    public void setVec_model(String vec_model) {
        Vec_model = vec_model;
    }

    public String getVec_make() {
        return Vec_make;
    }

    public void setVec_make(String vec_make) {
        Vec_make = vec_make;
    }

    public String getVin_No() {
        return Vin_No;
    }

    public void setVin_No(String vin_No) {
        Vin_No = vin_No;
    }

    public String getPart_desc() {
        return Part_desc;
    }

    public void setPart_desc(String part_desc) {
        Part_desc = part_desc;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * This setter sits apart from getBranch_id but sets the same field.
     */
    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_location() {
        return branch_location;
    }

    public void setBranch_location(String branch_location) {
        this.branch_location = branch_location;
    }
}
