/*
 * Holds an int isSection, a label and a list of BMPropertiesModel behind plain getters and
 * setters. isSection is an int rather than a boolean, so any value is kept as given, and every
 * field stays 0 or null until it is set.
 */
package cn.solnoto.banma.activity.game.model;

import java.util.List;

public class BMSectionModel{

        private int isSection;
        private String label;

        private List<BMPropertiesModel> properties;

        public int getIsSection() {
            return isSection;
        }

        public String getLabel() {
            return label;
        }

        public List<BMPropertiesModel> getProperties() {
            return properties;
        }

        public void setIsSection(int isSection) {
            this.isSection = isSection;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setProperties(List<BMPropertiesModel> properties) {
            this.properties = properties;
        }
    }
