package sg.com.zalvelor.standin;

import java.util.List;
import java.util.Map;

/**
 * Seed of the stand-ins of the e-mart shop service (api.example/EMartServices/api/emart/…) and of
 * the postal-code lookup (api.example/EHA_V4/v1/address/search): the shop's reference data (the
 * categories, their sub-categories, the products with brand and model, the product groups and the
 * products its front page features) and the postal-code directory.
 */
final class Products {
    record Category(String id, String description) {
    }

    record SubCategory(String id, String categoryId, String description) {
    }

    /** A product of a sub-category (its category is the sub-category's), in a product group. */
    record Product(String id, String subCategoryId, String name, String brand, String model, String price,
                   String color, String weight, String description, String group, String shippingDay) {
        String categoryId() {
            return SUB_CATEGORIES.stream().filter(s -> s.id().equals(subCategoryId)).findFirst().orElseThrow().categoryId();
        }
    }

    record Group(String code, String name) {
    }

    record Address(String blockNo, String street, String building) {
    }

    static final List<Category> CATEGORIES = List.of(
            new Category("1", "Health Supplements"),
            new Category("2", "Medical Devices"),
            new Category("3", "Personal Care"));

    static final List<SubCategory> SUB_CATEGORIES = List.of(
            new SubCategory("11", "1", "Vitamins"),
            new SubCategory("12", "1", "Fish Oil & Omega"),
            new SubCategory("21", "2", "Blood Pressure Monitors"),
            new SubCategory("22", "2", "Thermometers"),
            new SubCategory("31", "3", "Oral Care"),
            new SubCategory("32", "3", "Skin Care"),
            new SubCategory("33", "3", "Eye Care")); // none of the products yet

    static final List<Group> GROUPS = List.of(new Group("NEW", "New Arrivals"), new Group("BEST", "Best Sellers"));

    /** The products, by productID. */
    static final List<Product> PRODUCTS = List.of(
            new Product("P001", "11", "Vitamin C 1000mg", "Vitalis", "VC-1000", "12.50", "Orange", "120g", "60 tablets of vitamin C.", "NEW", "3"),
            new Product("P002", "11", "Vitamin D3 1000IU", "Vitalis", "VD-1000", "15.90", "Yellow", "80g", "90 softgels of vitamin D3.", "BEST", "3"),
            new Product("P003", "11", "Multivitamin Daily", "Vitalis", "MV-30", "22.00", "White", "100g", "30 tablets, one a day.", "NEW", "3"),
            new Product("P004", "11", "Vitamin B Complex", "NutriPure", "VB-60", "18.40", "Brown", "90g", "60 capsules of B vitamins.", "BEST", "3"),
            new Product("P005", "11", "Vitamin E 400IU", "NutriPure", "VE-400", "16.80", "Amber", "85g", "60 softgels of vitamin E.", "NEW", "3"),
            new Product("P006", "11", "Zinc Plus Vitamin C", "GreenLeaf", "ZC-90", "11.20", "Green", "110g", "90 lozenges.", "BEST", "3"),
            new Product("P007", "11", "Kids Multivitamin Gummies", "GreenLeaf", "KG-60", "19.90", "Red", "150g", "60 fruit gummies.", "NEW", "3"),
            new Product("P008", "12", "Omega-3 Fish Oil", "NutriPure", "FO-1000", "28.50", "Gold", "200g", "120 softgels of fish oil.", "BEST", "3"),
            new Product("P009", "12", "Krill Oil", "NutriPure", "KO-500", "39.90", "Red", "90g", "60 softgels of krill oil.", "NEW", "3"),
            new Product("P010", "12", "Cod Liver Oil", "OceanWell", "CL-100", "21.00", "Gold", "180g", "100 softgels of cod liver oil.", "BEST", "3"),
            new Product("P011", "12", "Flaxseed Oil", "GreenLeaf", "FX-1000", "17.60", "Amber", "160g", "90 softgels of flaxseed oil.", "NEW", "3"),
            new Product("P012", "12", "Omega-3 Kids Chewables", "OceanWell", "OK-60", "24.30", "Orange", "120g", "60 chewable capsules.", "BEST", "3"),
            new Product("P013", "21", "Upper Arm BP Monitor", "CareTech", "BP-500", "89.00", "White", "450g", "Automatic upper-arm monitor.", "NEW", "5"),
            new Product("P014", "21", "Wrist BP Monitor", "CareTech", "BP-200", "65.00", "Grey", "150g", "Automatic wrist monitor.", "BEST", "5"),
            new Product("P015", "21", "Smart BP Monitor", "Medisense", "BP-X1", "119.00", "Black", "400g", "Upper-arm monitor with Bluetooth.", "NEW", "5"),
            new Product("P016", "21", "Large Cuff BP Monitor", "Medisense", "BP-L2", "99.00", "White", "500g", "Monitor with a 22-42 cm cuff.", "BEST", "5"),
            new Product("P017", "22", "Digital Thermometer", "CareTech", "DT-10", "9.90", "Blue", "20g", "Oral or underarm, 60-second reading.", "NEW", "2"),
            new Product("P018", "22", "Infrared Forehead Thermometer", "Medisense", "IR-30", "45.00", "White", "90g", "No-contact, 1-second reading.", "BEST", "2"),
            new Product("P019", "22", "Ear Thermometer", "ThermoOne", "ET-20", "52.00", "White", "70g", "Infrared ear thermometer.", "NEW", "2"),
            new Product("P020", "31", "Sonic Toothbrush", "BrightSmile", "ST-100", "59.00", "Blue", "130g", "Rechargeable, two brush heads.", "BEST", "4"),
            new Product("P021", "31", "Whitening Toothpaste", "BrightSmile", "WT-120", "6.50", "White", "120g", "Fluoride toothpaste.", "NEW", "4"),
            new Product("P022", "31", "Water Flosser", "AquaDent", "WF-300", "79.00", "White", "600g", "Cordless, three pressure levels.", "BEST", "4"),
            new Product("P023", "32", "Sunscreen SPF50", "DermaCare", "SS-50", "18.90", "Yellow", "100g", "Broad-spectrum, water resistant.", "NEW", "4"),
            new Product("P024", "32", "Moisturising Lotion", "DermaCare", "ML-400", "14.20", "White", "400g", "Fragrance-free body lotion.", "BEST", "4"),
            new Product("P025", "32", "Hand Sanitiser Gel", "PureHands", "HS-500", "5.80", "Clear", "500g", "70% alcohol gel.", "NEW", "4"));

    /** The products the shop's front page features. */
    static final List<String> FEATURED = List.of("P001", "P008", "P013", "P020");

    /** The postal-code directory. */
    static final Map<String, Address> POSTAL_CODES = Map.of(
            "238801", new Address("10", "Orchard Road", "Example Tower"),
            "018989", new Address("8", "Marina View", "Harbour Court"),
            "560123", new Address("123", "Ang Mo Kio Avenue 3", ""),
            "310456", new Address("456", "Lorong 2 Toa Payoh", ""));

    private Products() {
    }
}
