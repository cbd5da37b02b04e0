package sylatro.ua.fasttaxidriver.model
